/*
 * Declares the operations on the stored statuses: batch insert, lookup by tag or by favorite flag,
 * setting or clearing the flag by row id, and listing status texts.
 */
package com.ralsano.beststatus.dbhelper;

import com.ralsano.beststatus.model.Card;

import java.util.List;

public interface StatusDao {

    void insertAll(List<Card> cards);

    List<Card> getByTag(String filterText);

    void setFavorite(int count);

    void removeFavorite(int count);

    List<String> getAllStatuses();

    List<Card> getFavorites();
}
