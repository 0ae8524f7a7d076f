package com.cytetor.activity.address;

import com.cytetor.api.CollectionParser;

class DeleteAddressRunnable implements Runnable {
    
    final EditAddressActivity activity;
    private final String addressId;
    
    DeleteAddressRunnable(EditAddressActivity activity, String addressId) {
        this.activity = activity;
        this.addressId = addressId;
    }

    @Override
    public void run() {
        // Storing the region data (the upgradeProvince reply) and reloading provinces run in order
        // on whatever thread runs this. Only the view refresh is posted to the handler.
        CollectionParser.deleteAddress(addressId);
        activity.loadProvinces();
        activity.handler.post(new RefreshRunnable(this));
    }

}
