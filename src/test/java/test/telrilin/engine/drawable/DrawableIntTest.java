/*
 * Prints each number from 0 to 99999 beside a string built from its decimal digits; the output is
 * printed, never asserted.
 */
package test.telrilin.engine.drawable;

import com.telrilin.engine.utils.CalcUtils;

import junit.framework.TestCase;

public class DrawableIntTest extends TestCase {

    public void test() {
        String res;
        for (int i = 0; i < 100000; i++) {
            res = testValueA(i);
            System.out.println("DrawableIntTest.test() " + i + " " + res);
        }
    }

    private String testValueA(int value) {
        int mValueLen = CalcUtils.getIntLevel(value);
        String valueS = "";
        int n;
        int i = mValueLen;
        int j = 0;
        // Walks positions from the highest down, dividing by 10^(i-1); e.g. with a length of 3 and
        // value 305, divisors 100, 10, 1 give digits 3, 0, 5.
        while (i >= 1) {
            n = getPow(i - 1);
            // append the decimal digit at this position as an ASCII character
            valueS += (char)((value / n) % 10 + 48);
            i--;
            j++;
        }
        return valueS;
    }
    
    /**
     * Returns 10 to the power i by repeated multiplication; 0 or a negative i gives 1.
     */
    private int getPow(int i) {
        int n = 1;
        for (int j = 0; j < i; j++) {
            n *= 10;
        }
        return n;
    }

}
