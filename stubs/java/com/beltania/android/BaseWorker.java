package com.beltania.android;

/* Stand-in for the carrier-billing SDK's core (its billing server can't be had): every payment answers unpaid. */
public abstract class BaseWorker implements Runnable {
    private final ClientConfig config;
    private final BillingManager billingManager;
    protected final PhoneInformation phoneInformation;

    protected BaseWorker(ClientConfig config, BillingManager billingManager, PhoneInformation phoneInformation) {
        this.config = config;
        this.billingManager = billingManager;
        this.phoneInformation = phoneInformation;
    }

    public ClientConfig getConfig() {
        return config;
    }

    public BillingManager getBillingManager() {
        return billingManager;
    }

    public abstract void onKill();

    public abstract void deRegisterAllListeners();
}
