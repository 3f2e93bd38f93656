/*
 * Shared raw Comparator that orders BleDevice objects by delegating to
 * OrigoFavoriteReaderManager.compareReaders, so sorting code can pass INSTANCE.
 */
package com.selbevia.origo.api.favoriteReader;

import com.selbevia.origo.api.ble.BleDevice;

import java.util.Comparator;

final class ReaderComparator implements Comparator {
    public static final ReaderComparator INSTANCE = new ReaderComparator();

    public ReaderComparator() {}

    @Override
    public final int compare(Object obj, Object obj2) {
        return OrigoFavoriteReaderManager.compareReaders((BleDevice) obj, (BleDevice) obj2);
    }
}
