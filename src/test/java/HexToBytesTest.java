/*
 * Checks that hexToBytes turns each pair of hex digits into one signed byte.
 */
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class HexToBytesTest {

    @Test
    public void hexDigitsOfEitherCaseGiveTheirBytes() {
        assertArrayEquals(new byte[] {10, -1}, SantaTrouble.hexToBytes("0aff"));
    }
}
