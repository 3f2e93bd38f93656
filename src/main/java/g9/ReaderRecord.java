package g9;

/** A favourite reader as stored (Gson): its name, Bluetooth address, serial number and when it was kept. */
public final class ReaderRecord {
    public final String name;
    public final String readerAddress;
    public final String serialNumber;
    public final long timestamp;

    public ReaderRecord(String name, String readerAddress, String serialNumber, long timestamp) {
        this.name = name;
        this.readerAddress = readerAddress;
        this.serialNumber = serialNumber;
        this.timestamp = timestamp;
    }
}
