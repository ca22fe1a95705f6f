/*
 * Immutable holder of the four strings the backend sends for one subscription; LoadCatalogs builds
 * the list, and each Purch_dialog receives it.
 */
package com.velrotia.darbukarhythms.ui;

/**
 * A subscription offered by the backend (Subscriptions), bought through Play as a "subs" item.
 */
public class Subscription {
    private final String name;
    private final String description;
    private final String price;
    /**
     * The same id a catalog lists under SubscriptionId, and the value Video_activity looks for
     * among its owned categories.
     */
    private final String subscriptionId;

    public Subscription(String name, String description, String price, String subscriptionId) {
        this.name = name;
        this.description = description;
        this.price = price;
        this.subscriptionId = subscriptionId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }
}
