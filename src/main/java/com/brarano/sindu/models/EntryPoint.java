package com.brarano.sindu.models;

/**
 * Answer of user init and login. Login also carries the app token to store.
 */
public class EntryPoint {

    private String token;
    private User user;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
