package unnamed;

/**
 * A registration product code could not be made from the serial.
 */
public class ProductCodeException extends Exception {
    /**
     * The message says why no product code could be made.
     */
    public ProductCodeException(String message) {
        super(message);
    }
}
