/*
 * Process-wide event hub that passes UI events between components without direct references.
 * Callers get the one shared instance from getInstance. Position, item, selection and address
 * listeners are kept in lists, so every registered listener is called in the order it was added.
 * Every other kind has a single slot: each set call replaces the previous listener, and the clear
 * call empties the slot. A dispatch with no listener present does nothing, except sendMessage,
 * which needs setMessageListener to have been called first.
 */
package com.cytetor.d;

import com.cytetor.bean.address.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class CallbackDispatcher {

    /**
     * Single-slot listeners: only the most recently set instance receives events.
     */
    private CountListener countListener;
    /**
     * Left null until the first addSelectionListener call creates the list.
     */
    private List<SelectionListener> selectionListeners;
    /**
     * Created eagerly, so add, remove and dispatch use the list without null checks.
     */
    private List<PositionListener> positionListeners = new ArrayList<PositionListener>();
    private List<ItemListener> itemListeners = new ArrayList<ItemListener>();
    private List<AddressListener> addressListeners = new ArrayList<AddressListener>();
    private PairListener pairListener;
    private ValueListener valueListener;
    private ToggleListener toggleListener;
    private IndexListener indexListener;
    private SwitchListener switchListener;
    private SimpleListener simpleListener;
    private RefreshListener refreshListener;
    private ReloadListener reloadListener;
    private LoadListener loadListener;
    private MessageListener messageListener;

    /**
     * Shared instance created lazily on the first getInstance call and kept for the rest of the
     * process.
     */
    private static CallbackDispatcher instance;

    private CallbackDispatcher() {

    }

    public static CallbackDispatcher getInstance() {
        if (instance == null) {
            instance = new CallbackDispatcher();
        }
        return instance;
    }

    /**
     * Listeners must not add or remove item listeners from inside a callback, because the
     * ArrayList for-each iterator would throw ConcurrentModificationException part way through the
     * dispatch.
     */
    public void dispatchItemChanged(int position) {
        if (itemListeners != null && itemListeners.size() > 0) {
            for (ItemListener listener : itemListeners) {
                listener.onItemChanged(position);
            }
        }
    }

    /**
     * Null entries in the list are skipped, so a null added by mistake does not stop the later
     * listeners from being called.
     */
    public void dispatchSelection(int position, boolean isSelected) {
        if (selectionListeners != null) {
            for (SelectionListener listener : selectionListeners) {
                if (listener != null) {
                    listener.onSelect(position, isSelected);
                }
            }
        }
    }


    public void dispatchAddress(AddressBean addr) {
        if (addressListeners != null && addressListeners.size() > 0) {
            for (AddressListener listener : addressListeners) {
                if (listener != null) {
                    listener.onAddress(addr);
                }
            }
        }
    }

    /**
     * Duplicates are allowed. A listener added twice gets each address twice, and one remove call
     * takes out only one copy.
     */
    public void addAddressListener(AddressListener listener) {
        if (addressListeners == null) {
            addressListeners = new ArrayList<AddressListener>();
        }
        addressListeners.add(listener);
    }

    public void setCountListener(CountListener listener) {
        this.countListener = listener;
    }

    public void addPositionListener(PositionListener listener) {
        positionListeners.add(listener);
    }

    /**
     * itemListeners is initialised at declaration and never set to null in this class, so the null
     * check always passes.
     */
    public void addItemListener(ItemListener listener) {
        if (itemListeners != null) {
            itemListeners.add(listener);
        }
    }

    /**
     * Creates the list on first use, so the selection path stays null-free only after at least one
     * add.
     */
    public void addSelectionListener(SelectionListener listener) {
        if (selectionListeners == null) {
            selectionListeners = new ArrayList<SelectionListener>();
        }

        selectionListeners.add(listener);
    }

    public void setPairListener(PairListener listener) {
        this.pairListener = listener;
    }

    public void setValueListener(ValueListener listener) {
        this.valueListener = listener;
    }

    public void setToggleListener(ToggleListener listener) {
        this.toggleListener = listener;
    }

    public void setIndexListener(IndexListener listener) {
        this.indexListener = listener;
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setSimpleListener(SimpleListener listener) {
        this.simpleListener = listener;
    }

    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    public void setReloadListener(ReloadListener listener) {
        this.reloadListener = listener;
    }

    public void setMessageListener(MessageListener listener){
        messageListener = listener;

    }

    /**
     * Calls the current message listener directly, so callers must set one before sending.
     */
    public void sendMessage(String msg){
        messageListener.onMessage(msg);
    }

    public void dispatchPair(String key, String value) {
        if (pairListener != null) {
            pairListener.onPair(key, value);
        }
    }

    public void dispatchValue(String key, String value, int position) {
        if (valueListener != null) {
            valueListener.onValue(key, value, position);
        }
    }

    /**
     * Asks each item listener to refresh all of its items. dispatchItemChanged and
     * dispatchItemRemoved instead pass the single position affected.
     */
    public void dispatchItemsRefresh() {
        if (itemListeners != null && itemListeners.size() > 0) {
            for (ItemListener listener : itemListeners) {
                listener.onItemsRefresh();
            }
        }
    }

    public void dispatchItemRemoved(int position) {
        if (itemListeners != null && itemListeners.size() > 0) {
            for (ItemListener listener : itemListeners) {
                listener.onItemRemoved(position);
            }
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeAddressListener(AddressListener listener) {
        if (addressListeners != null && addressListeners.size() > 0) {
            addressListeners.remove(listener);
        }
    }

    public void removePositionListener(PositionListener listener) {
        positionListeners.remove(listener);
    }

    public void removeItemListener(ItemListener listener) {
        if (itemListeners != null) {
            itemListeners.remove(listener);
        }
    }

    public void removeSelectionListener(SelectionListener listener) {
        if (selectionListeners != null) {
            selectionListeners.remove(listener);
        }
    }

    /**
     * The clear methods only empty the slot. A later dispatch then does nothing until a new
     * listener is set.
     */
    public void clearCountListener() {
        this.countListener = null;
    }

    public void dispatchPosition(int position) {
        if (positionListeners != null && positionListeners.size() > 0) {
            for (PositionListener listener : positionListeners) {
                listener.onPosition(position);
            }
        }
    }

    public void clearMessageListener(){messageListener = null;}

    public void dispatchCount(int count) {
        if (countListener != null) {
            countListener.onCount(count);
        }
    }

    public void clearPairListener() {
        this.pairListener = null;
    }

    public void dispatchSwitch(int position) {
        if (switchListener != null) {
            switchListener.onSwitch(position);
        }
    }

    public void clearValueListener() {
        this.valueListener = null;
    }

    public void dispatchIndex(int index) {
        if (indexListener != null) {
            indexListener.onIndex(index);
        }
    }

    /**
     * On and off go to two separate methods of the same ToggleListener, so one slot handles both
     * states.
     */
    public void dispatchToggleOn() {
        if (toggleListener != null) {
            toggleListener.onToggleOn();
        }
    }

    public void dispatchToggleOff() {
        if (toggleListener != null) {
            toggleListener.onToggleOff();
        }
    }

    public void clearToggleListener() {
        this.toggleListener = null;
    }

    public void clearSwitchListener() {
        switchListener = null;
    }

    public void clearIndexListener() {
        this.indexListener = null;
    }

    public void dispatchSimple() {
        if (simpleListener != null) {
            simpleListener.onSimple();
        }
    }

    public void clearSimpleListener() {
        this.simpleListener = null;
    }

    /**
     * refreshListener has no setter in this class, so this path reaches a listener only if the
     * field is assigned elsewhere in the class.
     */
    public void dispatchRefresh() {
        if (refreshListener != null) {
            refreshListener.initTitleBar();
        }
    }

    /**
     * Calls initTitleBar like dispatchRefresh, but through the separate reload slot, so the two
     * events reach different listeners.
     */
    public void dispatchReload() {
        if (reloadListener != null) {
            reloadListener.initTitleBar();
        }
    }

    public void clearReloadListener() {
        this.reloadListener = null;
    }

    /**
     * Calls initStatusViews on the current load listener, or does nothing when the slot is empty.
     */
    public void dispatchLoad() {
        if (loadListener != null) {
            loadListener.initStatusViews();
        }
    }

    public void clearLoadListener() {
        this.loadListener = null;
    }

}
