// Stand-in for the RongCloud IM library's location-sharing settings read from the navigation cache.
package io.rong.imlib.navigation;

public class LocationConfig {

    private boolean configure;
    private int[] conversationTypes;
    private int maxParticipant;
    private int distanceFilter;
    private int refreshInterval;

    public void setConfigure(boolean configure) {
        this.configure = configure;
    }

    public void setConversationTypes(int[] conversationTypes) {
        this.conversationTypes = conversationTypes;
    }

    public void setMaxParticipant(int maxParticipant) {
        this.maxParticipant = maxParticipant;
    }

    public void setDistanceFilter(int distanceFilter) {
        this.distanceFilter = distanceFilter;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }
}
