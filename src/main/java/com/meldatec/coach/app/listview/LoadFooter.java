package com.meldatec.coach.app.listview;

/**
 * Load-more state of an ElasticListView. A pull past the end of the list loads the next page only
 * in RELEASE_TO_LOAD; the list holds LOADING until completeLoadMore.
 */
public class LoadFooter {

    public enum State {
        RELEASE_TO_LOAD,
        LOADING
    }

    private State state = State.RELEASE_TO_LOAD;

    public void setState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
