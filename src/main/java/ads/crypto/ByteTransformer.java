package ads.crypto;

/**
 * <p>
 * 字节转换
 * </p>
 */
public interface ByteTransformer {
    /**
     * 字节转换
     */
    public abstract byte[] process(byte[] data, int opmode);
}
