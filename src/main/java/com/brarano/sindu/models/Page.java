package com.brarano.sindu.models;

/**
 * Paging urls shared by the page models. A null next_page_url means there are no more pages.
 */
public class Page {

    private String first_page_url;
    private String next_page_url;

    public String getFirst_page_url() {
        return first_page_url;
    }

    public String getNext_page_url() {
        return next_page_url;
    }

    public void setNext_page_url(String next_page_url) {
        this.next_page_url = next_page_url;
    }
}
