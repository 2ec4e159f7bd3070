/*
 * Stores an access token: putToken saves it with an oid and an expiry, while getAccessToken may
 * return null.
 */
package ru.evlatix.partner.cards.impl.storages.ihapitokenstorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IHapiTokenStorage {
    @Nullable
    String getAccessToken();

    void putToken(@NotNull String token, @NotNull String oid, long expiresIn);
}
