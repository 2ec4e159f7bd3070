/*
 * Four values are kept in a named DataCache under fixed keys. Every setter goes through
 * putOrRemove, and every getter casts the cache's answer to the class it asked for. As a Hilt
 * singleton built with the application context, one store serves the whole process.
 */
package ru.obsavel.android.dao;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.hilt.android.qualifiers.ApplicationContext;
import ru.obsavel.android.dao.model.AccessToken;
import ru.obsavel.android.dao.model.kino.User;
import ru.obsavel.android.dao.storage.DataCache;
import ru.obsavel.android.dao.storage.SharedPreferencesDataCacheImpl;

/**
 * The signed-in user's data kept across starts: the phone number in use, the obsavel and Channel
 * One tokens and the user object. A null value removes the entry.
 */
@Singleton
public class UserDataStorage {
    private static final String STORE_NAME = "user_data";
    private static final String CURRENT_NUMBER = "current_number";
    private static final String OBSAVEL_TOKEN = "obsavel_token";
    private static final String CHANNEL_ONE_TOKEN = "channel_one_token";
    private static final String USER = "user";

    private final DataCache cache;

    @Inject
    public UserDataStorage(@ApplicationContext Context context) {
        // The context is used only to build the cache, and no field keeps it.
        cache = new SharedPreferencesDataCacheImpl(context, STORE_NAME);
    }

    /**
     * Passing null deletes the key, so the matching getter then returns whatever the cache gives
     * for a missing key.
     */
    private void putOrRemove(String key, Object value) {
        if (value == null) {
            cache.remove(key);
        } else {
            cache.put(key, value);
        }
    }

    public String getCurrentNumber() {
        // The cast only narrows what the cache returns, relying on get to deserialise to the
        // requested class.
        return (String) cache.get(CURRENT_NUMBER, String.class);
    }

    public void setCurrentNumber(String number) {
        putOrRemove(CURRENT_NUMBER, number);
    }

    public AccessToken getObsavelToken() {
        return (AccessToken) cache.get(OBSAVEL_TOKEN, AccessToken.class);
    }

    /**
     * Both tokens share the AccessToken type but live under separate keys, so setting one leaves
     * the other untouched.
     */
    public void setObsavelToken(AccessToken token) {
        putOrRemove(OBSAVEL_TOKEN, token);
    }

    public AccessToken getChannelOneToken() {
        return (AccessToken) cache.get(CHANNEL_ONE_TOKEN, AccessToken.class);
    }

    public void setChannelOneToken(AccessToken token) {
        putOrRemove(CHANNEL_ONE_TOKEN, token);
    }

    public User getUser() {
        return (User) cache.get(USER, User.class);
    }

    public void setUser(User user) {
        putOrRemove(USER, user);
    }
}
