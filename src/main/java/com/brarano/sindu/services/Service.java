/*
 * Defines the two callbacks the services use: one receives a result, the other a NetException.
 */
package com.brarano.sindu.services;

import com.brarano.sindu.exceptions.NetException;

public class Service {

    public interface Success<T> {
        public void success(T value);
    }

    public interface Error {
        void error(NetException e);
    }

}
