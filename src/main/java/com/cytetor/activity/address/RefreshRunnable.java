package com.cytetor.activity.address;

/**
 * refresh view after DeleteAddressRunnable has run<br>
 *
 */
class RefreshRunnable implements Runnable {
    
    final DeleteAddressRunnable deleteRunnable;
    
    RefreshRunnable(DeleteAddressRunnable deleteRunnable) {
        this.deleteRunnable = deleteRunnable;
    }

    @Override
    public void run() {
        // This runs only after the region data is stored and the provinces are reloaded. The body
        // is shown before the title bar is rebuilt.
        deleteRunnable.activity.showBody();
        deleteRunnable.activity.initTitleBar();        
    }
    
}
