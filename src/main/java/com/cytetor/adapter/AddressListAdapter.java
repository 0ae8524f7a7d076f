/*
 * Binds address entries to list rows. getView inflates a row or reuses a recycled one, keeps its
 * views in an ItemViewHolder stored as the row's tag, and fills in contact name, phone and the
 * full address. It also marks used and default entries. The edit, delete and set-default controls
 * share three listener fields that are built with this adapter. Each control is given its row
 * position as its tag on every bind. Data arrives through setAddresses, which passes the list to
 * the base class's setData.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.bean.address.AddressBean;

import java.util.List;

public class AddressListAdapter extends BaseListAdapter<AddressBean>
{
    Context context;
    Handler handler;
    String key;

    /**
     * Keeps the context for inflating rows and reading resource strings; the handler and key are
     * only stored in fields here.
     */
    public AddressListAdapter(Context context, Handler h, String key)
    {
        super(context);
        this.context = context;
        handler = h;
        this.key = key;
    }

    public void setAddresses(List<AddressBean> addresses)
    {
        setData(addresses);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder(this);

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_address, null);
            // Holder fields map to these ids exactly as written. Later code reaches each view only
            // through its field, so stockView is the edit control, tagView the delete control,
            // countView the detail address and bottomDivider the row container.
            holder.bottomDivider = convertView.findViewById(R.id.parent);
            holder.titleView = (TextView) convertView.findViewById(R.id.contact_name);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.contact_tel);
            holder.countView = (TextView) convertView.findViewById(R.id.detail_address);
            holder.stockView = (TextView) convertView.findViewById(R.id.edit);
            holder.tagView = (TextView) convertView.findViewById(R.id.delete);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_default);
            holder.divider = convertView.findViewById(R.id.check_layout);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        AddressBean item = this.getItem(position);

        if (item != null) {
            // Each text is a resource label followed directly by the value, with no separator.
            holder.titleView.setText(context.getResources().getString(R.string.contact_name)
                    + item.getContactName());
            holder.subtitleView.setText(context.getResources().getString(R.string.contact_tel_1)
                    + item.getTel());
            // Province, city and area names are joined with nothing between them and one space
            // before the detail. For example, names P, C and A with detail "Street 1" give the
            // label followed by "PCA Street 1".
            holder.countView.setText(context.getResources().getString(R.string.label_address)
                    + item.getProvince().getName() + item.getCity().getName()
                    + item.getArea().getName() + " " + item.getDetailAddress());
            // Both branches set a background, so a recycled row never keeps the previous entry's
            // highlight: used entries get the red border and the rest get the shadow.
            if (item.isUsed()) {
                holder.bottomDivider.setBackgroundResource(R.drawable.bg_border_red);
            } else {
                holder.bottomDivider.setBackgroundResource(R.drawable.background_shadow);

            }
            // The checked state is reset from isDefualt on every bind, so recycled rows show the
            // current entry's flag.
            holder.checkBox.setChecked(item.isDefualt());
        }

        // Tags and listeners are set outside the null checks, so every bind refreshes the stored
        // position even on a reused row.
        holder.stockView.setTag(position);
        holder.stockView.setOnClickListener(onEditClick);

        holder.tagView.setTag(position);
        holder.tagView.setOnClickListener(onDeleteClick);

        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(onCheckClick);

        // The check_layout view shares onCheckClick with the checkbox, so tapping either one
        // reaches the same handler.
        holder.divider.setTag(position);
        holder.divider.setOnClickListener(onCheckClick);

        return convertView;
    }

    /**
     * 编辑点击事件
     */
    private View.OnClickListener onEditClick = new ItemClickListener(this);

    /**
     * 删除点击事件
     */
    private View.OnClickListener onDeleteClick = new ItemSelectListener(this);

    /**
     * 设为默认点击事件
     */
    private View.OnClickListener onCheckClick = new ItemOptionListener(this);
}
