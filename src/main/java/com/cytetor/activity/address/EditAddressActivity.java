/*
 * Creates a new address, or edits one passed as the data extra, using three linked pickers fed
 * with province, city and area lists from the local region database. onCreate builds the views and
 * pickers, then loads local data at once when offline, or first asks the server for region
 * updates. An empty or failed reply also falls back to local data, while a successful one is
 * handed to a background thread. The picker listeners share the positions, ids and name lists kept
 * here; validateForm gates saving, submitAddress posts the address, and a successful save
 * dispatches it and closes the screen.
 */
package com.cytetor.activity.address;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.api.ApiClient;
import com.cytetor.api.ResultCallback;
import com.cytetor.bean.address.AddressBean;
import com.cytetor.bean.address.AreaBean;
import com.cytetor.bean.address.CityBean;
import com.cytetor.bean.address.ProvinceBean;
import com.cytetor.database.DatabaseManager;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.lib.view.DiySpinner;
import com.cytetor.lib.view.IndexChangedListener;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.DialogFactory;
import com.cytetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加收货地址
 */
public class EditAddressActivity extends BaseActivity implements ResultCallback {

    /** 网络请求相关 */
    private RequestQueue requestQueue;

    /** 视图相关 */
    EditText nameEdit;
    EditText telEdit;
    private TextView locationView;
    EditText detailEdit;
    DiySpinner provinceSpinner;
    DiySpinner citySpinner;
    DiySpinner districtSpinner;

    /** 数据相关 */
    List<ProvinceBean> provinces;
    private List<String> provinceNames;
    /**
     * cities and cityNames are filled together in the same order, so a picker index points to
     * matching entries in both; areas and areaNames follow the same rule.
     */
    List<CityBean> cities;
    List<String> cityNames;
    List<AreaBean> areas;
    List<String> areaNames;
    private DatabaseManager regionDatabase;
    /**
     * A value of -1 means nothing is chosen at that level; validateForm reports the first level
     * still at -1.
     */
    Integer provincePosition = -1;
    Integer cityPosition = -1;
    Integer areaPosition = -1;
    /**
     * Ids of the current province and city, used to query their children from the region database.
     */
    String provinceId;
    String cityId;
    /**
     * The passed-in address; in edit mode it supplies the prefilled values, and its id is sent
     * back on save.
     */
    AddressBean address;
    Handler handler = new Handler();
    /**
     * True only when the passed address has a non-empty id; it picks the title, whether an id is
     * sent, and the result tips.
     */
    private boolean isEdit = false;
    /**
     * Reset to false in onCreate and read by validateForm when no province data is loaded; there,
     * true lets the form pass with only a detail line.
     */
    boolean provinceSkipped = false;
    private String pendingOrderId;
    private String from;

    /** 交互相关 */
    private IndexChangedListener provinceSelectListener = new ProvinceSelectListener(this);
    private IndexChangedListener citySelectListener = new CitySelectListener(this);
    private IndexChangedListener areaSelectListener = new AreaSelectListener(this);
    private View.OnClickListener cityClickListener = new CityClickListener(this);
    private View.OnClickListener areaClickListener = new AreaClickListener(this);
    private View.OnClickListener locationClickListener = new LocateClickListener(this);
    android.support.v4.app.DialogFragment loadingDialog;
    private View.OnClickListener parentClickListener = new ViewClickListener(this);
    private Runnable saveRunnable = new SaveAddressRunnable(this);

    /**
     * 填充地址信息
     */
    void fillAddress(String provinceStr, String cityStr, String areaStr) {
        // 填充省份
        if (!CommonUtils.isEmpty(provinceStr)) {
            // The name is shown even if no province matches; in that case provincePosition stays
            // -1 on a first fill, so validation still asks for a province.
            provinceSpinner.setText(provinceStr);
            int i = 0;
            for (ProvinceBean province : provinces) {
                if (provinceStr.equals(province.getName())) {
                    provincePosition = i;
                    provinceSpinner.setSelectedItemPosition(provincePosition);
                    provinceId = province.getId();
                    break;
                }
                i++;
            }
        }
        // 填充城市
        if (!CommonUtils.isEmpty(cityStr)) {
            citySpinner.setText(cityStr);
            // Cities are looked up only after the province matched, because the lookup needs
            // provinceId. For example, a province matched at index 4 sets provincePosition to 4,
            // then its cities are loaded and searched by name.
            if (provincePosition != -1) {
                loadCities(provinceId);
                citySpinner.setDatas(cityNames);
                if (cities != null && cities.size() > 0) {
                    int i = 0;
                    for (CityBean city : cities) {
                        if (cityStr.equals(city.getName())) {
                            cityPosition = i;
                            citySpinner.setSelectedItemPosition(cityPosition);
                            cityId = city.getId();
                            break;
                        }
                        i++;
                    }
                }
            }
        }
        // 填充区域
        if (!CommonUtils.isEmpty(cityStr)) {
            districtSpinner.setText(areaStr);
            // Areas likewise need a matched city for cityId; an unmatched or null areaStr leaves
            // areaPosition at -1.
            if (cityPosition != -1) {
                loadAreas(cityId);
                districtSpinner.setDatas(areaNames);
                if (areas != null && areas.size() > 0) {
                    int i = 0;
                    for (AreaBean area : areas) {
                        if (areaStr != null && areaStr.equals(area.getName())) {
                            areaPosition = i;
                            districtSpinner.setSelectedItemPosition(areaPosition);
                            break;
                        }
                        i++;
                    }
                }
            }
        }
    }

    /**
     * 读取省对应的城市列表
     */
    void loadCities(String province) {
        // The same list objects are cleared and refilled rather than replaced; a null or empty
        // query leaves both lists empty.
        if (cities == null) {
            cities = new ArrayList<CityBean>();
        }
        cities.clear();
        if (cityNames == null) {
            cityNames = new ArrayList<String>();
        }
        cityNames.clear();
        List<CityBean> queriedCities = regionDatabase.getCitiesByProvince(province);
        if (queriedCities != null && queriedCities.size() > 0) {
            cities.addAll(queriedCities);
            for (CityBean c : queriedCities) {
                cityNames.add(c.getName());
            }
        }
    }

    /**
     * 读取城市对应的区域列表
     */
    void loadAreas(String city) {
        // Uses the same refill pattern as loadCities, keyed by city id.
        if (areas == null) {
            areas = new ArrayList<AreaBean>();
        }
        areas.clear();
        if (areaNames == null) {
            areaNames = new ArrayList<String>();
        }
        areaNames.clear();
        List<AreaBean> queriedAreas = regionDatabase.getAreasByCity(city);
        if (queriedAreas != null && queriedAreas.size() > 0) {
            areas.addAll(queriedAreas);
            for (AreaBean a : queriedAreas) {
                areaNames.add(a.getName());
            }
        }
    }

    /**
     * 初始化各视图
     */
    private void initStatusViews() {
        findViewById(R.id.parent).setOnClickListener(parentClickListener);
        nameEdit = (EditText) findViewById(R.id.contact_name);
        telEdit = (EditText) findViewById(R.id.contact_tel);
        detailEdit = (EditText) findViewById(R.id.detail_address);
        locationView = (TextView) findViewById(R.id.location);
        locationView.setOnClickListener(locationClickListener);
        // isEdit must be set before this runs, because it picks the title; onCreate sets it first.
        if (isEdit) {
            setTabName(getResources().getString(R.string.title_edit_address));
        } else {
            setTabName(getResources().getString(R.string.title_add_address));
        }
        setRightTitle(getResources().getString(R.string.save));
        setRightClickAction(saveRunnable);
    }

    /**
     * 填充省份列表，编辑时填入已有地址信息
     */
    final void initTitleBar(){
        // Needs loadProvinces to have run, since provinceNames is handed to the picker; in edit
        // mode the saved province, city and area must be non-null.
        provinceSpinner.setDatas(provinceNames);
        if (isEdit) {
            nameEdit.setText(address.getContactName());
            telEdit.setText(address.getTel());
            detailEdit.setText(address.getDetailAddress());
            fillAddress(address.getProvince().getName(), address.getCity().getName(), address.getArea().getName());
        }
    }

    /**
     * 加载省市区数据，无网络时直接读取本地数据
     */
    private void refreshCartCount() {
        // Offline, local data is used right away; online, the reply decides, and an empty or
        // failed reply falls back to local data the same way.
        if (!CommonUtils.isNetworkConnected(this)) {
            showBody();
            loadProvinces();
            initTitleBar();
        } else {
            requestQueue.add(ApiClient.getInstance().createRequestWithCallback(Constant.upgradeProvinceUrl, null, this));
            requestQueue.start();
        }
    }

    /**
     * 读取省份列表
     */
    final void loadProvinces() {
        // Same refill pattern; provinces and provinceNames line up index for index.
        if (provinces == null) {
            provinces = new ArrayList<ProvinceBean>();
        }
        provinces.clear();
        if (provinceNames == null) {
            provinceNames = new ArrayList<String>();
        }
        provinceNames.clear();
        List<ProvinceBean> queriedProvinces = regionDatabase.getAllProvinces();
        if (queriedProvinces != null && queriedProvinces.size() > 0) {
            provinces.addAll(queriedProvinces);
            for (ProvinceBean p : queriedProvinces) {
                provinceNames.add(p.getName());
            }
        }
    }

    @SuppressLint("NewApi")
    private void initSpinners() {
        provinceSpinner = (DiySpinner)findViewById(R.id.province_spinner);
        provinceSpinner.setPrompt(getResources().getString(R.string.promot_select_province));
        citySpinner = (DiySpinner)findViewById(R.id.city_spinner);
        citySpinner.setPrompt(getResources().getString(R.string.promot_select_city));
        // Only the city and area pickers get click listeners; all three pickers report selections
        // to the listeners held in fields.
        citySpinner.setOnClickListener(cityClickListener);
        districtSpinner = (DiySpinner)findViewById(R.id.county_spinner);
        districtSpinner.setPrompt(getResources().getString(R.string.promot_select_country));
        districtSpinner.setOnClickListener(areaClickListener);

        provinceSpinner.setOnItemSelectedListener(provinceSelectListener);
        citySpinner.setOnItemSelectedListener(citySelectListener);
        districtSpinner.setOnItemSelectedListener(areaSelectListener);
    }

    /**
     * 提交保存的地址
     */
    final void submitAddress() {
        Map<String, String> params = new HashMap<String, String>();
        // The id is sent only when editing; a new address is sent without one and takes its id
        // from the reply in onSuccess.
        if (isEdit) {
            params.put("id", address.getId());
        }
        // Values are read from address, not from the edit fields, so address must already hold the
        // form's values and a non-null province, city and area.
        params.put("name", address.getContactName());
        params.put("mobile", address.getTel());
        params.put("province", address.getProvince().getName());
        params.put("city", address.getCity().getName());
        params.put("area", address.getArea().getName());
        params.put("detail", address.getDetailAddress());
        requestQueue.add(ApiClient.getInstance().createRequestWithCallback(Constant.userAddressOperateUrl, params, this));
        requestQueue.start();
    }

    /**
     * 地址填写，合法性校验
     */
    final boolean validateForm() {
        // Checks run in a fixed order and only the first failure shows a tip: network, name,
        // phone, region, then detail. Example: with a valid name and phone, provincePosition 2 and
        // cityPosition -1 show the select-city tip and return false.
        boolean pass = false;
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.runInBackground(getResources().getString(R.string.tip_no_network), this);
        } else if (CommonUtils.isEmpty(nameEdit.getText().toString())) {
            CommonUtils.runInBackground(getResources().getString(R.string.tip_name_null), this);
        } else if (!CommonUtils.isValidName(nameEdit.getText().toString())) {
            CommonUtils.runInBackground(getResources().getString(R.string.tip_name_inconrrect), this);
        } else if (CommonUtils.isEmpty(telEdit.getText().toString())) {
            CommonUtils.runInBackground(getResources().getString(R.string.tip_tel_null), this);
        } else if (!CommonUtils.isPhoneNumber(telEdit.getText().toString())) {
            CommonUtils.runInBackground(getResources().getString(R.string.tip_tel_inconrrect), this);
        } else if (provinces != null && provinces.size() > 0) {
            if (provincePosition == -1) {
                CommonUtils.runInBackground(getResources().getString(R.string.tip_select_province), this);
            } else if (cityPosition == -1){
                CommonUtils.runInBackground(getResources().getString(R.string.tip_select_city), this);
            } else if (areaPosition == -1) {
                CommonUtils.runInBackground(getResources().getString(R.string.tip_select_country), this);
            } else {
                if (CommonUtils.isEmpty(detailEdit.getText().toString())) {
                    CommonUtils.runInBackground(getResources().getString(R.string.tip_detail_address_null), this);
                } else if (CommonUtils.isBlankAfterStrip(detailEdit.getText().toString())) {
                    // A detail line that is blank after stripping gets a toast instead of the
                    // usual tip.
                    ToastUtils.showToastSafely(this, getResources().getString(R.string.tip_server_special));
                } else {
                    pass = true;
                }
            }
        } else {
            // Without province data, the region can be skipped only when provinceSkipped is set;
            // otherwise the user is asked to pick a province.
            if (provinceSkipped) {
                if (CommonUtils.isEmpty(detailEdit.getText().toString())) {
                    CommonUtils.runInBackground(getResources().getString(R.string.tip_detail_address_null), this);
                } else if (CommonUtils.isBlankAfterStrip(detailEdit.getText().toString())) {
                    ToastUtils.showToastSafely(this, getResources().getString(R.string.tip_server_special));
                } else {
                    pass = true;
                }
            } else {
                CommonUtils.runInBackground(getResources().getString(R.string.tip_select_province), this);
            }
        }
        return pass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowLoadingFirst(true);
        setContentView(R.layout.activity_address_edit);

        // data and from are both optional; without data the screen adds a new address.
        if (getIntent() != null && getIntent().hasExtra("data")) {
            address = (AddressBean) getIntent().getSerializableExtra("data");
        }
        if (getIntent() != null && getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");
        }
        // An address without an id is treated as new: the add title is shown, no id is sent, and
        // the new id is read from the reply.
        if (address != null && !CommonUtils.isEmpty(address.getId())) {
            isEdit = true;
        }
        provinceSkipped = false;
        // The queue and the database must exist before refreshCartCount, which reads local data at
        // once when offline.
        requestQueue = Volley.newRequestQueue(this);
        regionDatabase = DatabaseManager.getInstance();
        loadingDialog = DialogFactory.showDialog(10001, "正在定位...");
        // Views and pickers are set up before refreshCartCount, because the offline path fills
        // them immediately.
        initStatusViews();
        initSpinners();
        refreshCartCount();
    }

    @Override
    public void onDataEmpty(String tag) {
        // An empty region reply falls back to the local database, the same as an error does.
        if (Constant.upgradeProvinceUrl.equals(tag)) {
            showBody();
            loadProvinces();
            initTitleBar();
        } else if (Constant.userAddressOperateUrl.equals(tag)) {
            if (isEdit) {
                CommonUtils.runInBackground(getResources().getString(R.string.tip_edit_fail), this);
            } else {
                CommonUtils.runInBackground(getResources().getString(R.string.tip_save_fail), this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onError(String error, String tag) {
        if (Constant.upgradeProvinceUrl.equals(tag)) {
            showBody();
            loadProvinces();
            initTitleBar();
        } else if (Constant.userAddressOperateUrl.equals(tag)) {
            if (isEdit) {
                CommonUtils.runInBackground(getResources().getString(R.string.tip_edit_fail), this);
            } else {
                CommonUtils.runInBackground(getResources().getString(R.string.tip_save_fail), this);
            }
        }
    }

    @Override
    public void onSuccess(String responseStr, String tag) {
        // Unlike the empty and error paths, this branch neither loads provinces nor shows the
        // body.
        if (Constant.upgradeProvinceUrl.equals(tag)) {
            // 省市区数据在后台线程中处理
            new Thread(new DeleteAddressRunnable(this, responseStr)).start();
        } else if (Constant.userAddressOperateUrl.equals(tag)) {
            if (isEdit) {
                CommonUtils.runInBackground(getResources().getString(R.string.tip_edit_success), this);
            } else {
                CommonUtils.runInBackground(getResources().getString(R.string.tip_save_success), this);
                // The new id is read from the reply's result field; if parsing fails, the address
                // keeps its previous id and is still dispatched.
                try {
                    JSONObject object  = new JSONObject(responseStr);
                    if (object != null && object.has("result")) {
                        address.setId(object.optString("result"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Every successful save dispatches the address to the registered address listeners,
            // then closes this screen.
            CallbackDispatcher.getInstance().dispatchAddress(address);
            // When opened from an order, the order submission screen is opened again with
            // pendingOrderId before this screen closes.
            if ("order".equals(from)) {
                ActivityLauncher.openSubmitOrderWithFlags(this, pendingOrderId);
            }
            finish();
        }
    }
}
