/*
 * Checks that MixedInt gives back exactly the int last passed to setValue, both for random values
 * and for a value read, added to and stored again.
 */
package test.telrilin.cardgame.entity;

import com.telrilin.cardgame.entity.MixedInt;

import java.util.Random;

import junit.framework.TestCase;

public class MixedIntTest extends TestCase {
    
    public void testValue() {
        MixedInt mixedInt = new MixedInt();
        Random random = new Random();
        
        int n;
        
        int val;
        for (int i = 0; i < 100000; i++) {
            val = random.nextInt();
            mixedInt.setValue(val);
            assertEquals(val, mixedInt.getValue());
        }
        
        for (int i = 0; i < 100000; i++) {
            n = random.nextInt();
            val = random.nextInt();
            mixedInt.setValue(n);
            // Java int addition wraps on overflow, so sum and n + val wrap the same way and the
            // check holds for any pair.
            int sum = mixedInt.getValue() + val;
            mixedInt.setValue(sum);
            assertEquals(n + val, mixedInt.getValue());
        }
    }

}
