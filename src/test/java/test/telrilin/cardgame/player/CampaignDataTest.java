/*
 * Loads the CardPool singleton from a save file on disk; nothing is asserted.
 */
package test.telrilin.cardgame.player;

import com.telrilin.data.CardPool;

import java.io.FileInputStream;
import java.io.IOException;

import junit.framework.TestCase;

public class CampaignDataTest extends TestCase {
    private final static String CAMPAIGNS_RESAVE_BIN = "campaigns_resave.bin";

    public void test() {
        try {
            CardPool.getInstance().init(new FileInputStream("assets/data/save.dat"));
        } catch (IOException e) {
            // An IOException, such as a missing file, is only printed, so the test still passes.
            e.printStackTrace();
        }
    }
    
}
