package com.galridex.galridex.main.address.interfaces;

import com.galridex.galridex.api.beans.client.address.Address;

/**
 * Слушатель нажатия кнопки удаления адреса.
 */
public interface OnAddressRemoveClickListener {

    /**
     * Вызывается при тапе на кнопку удаления адреса в списке адресов в менеджере адресов.
     * @param address Адрес для удаления.
     */
    void onAddressRemoveClick(Address address);
}
