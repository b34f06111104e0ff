package com.galridex.galridex.main.address.interfaces;

import com.galridex.galridex.api.beans.client.address.Address;

/**
 * Слушатель взаимодействий со менеджером адресов.
 */
public interface OnAddressListUpdateListener {

    /**
     * Срабатывает при успешном удалении адреса из списка.
     * @param address Адрес.
     */
    void onAddressRemoveFromList(Address address);

    /**
     * Срабатывает при успешном обновлении адреса в списке.
     * @param address Адрес.
     */
    void onAddressUpdateInList(Address address);

    /**
     * Срабатывает при успешном добавлении адреса в список.
     * @param address Адрес.
     */
    void onAddressAddToList(Address address);
}
