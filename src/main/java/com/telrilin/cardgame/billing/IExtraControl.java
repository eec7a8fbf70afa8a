package com.telrilin.cardgame.billing;

import java.util.Map;

/**
 * What the game asks of the outside services: purchases, the ad banner, analytics and the Facebook page.
 */
public interface IExtraControl {

    void buyItem(String itemSku);

    void showAdds(boolean isShow);

    void reportEvent(String message);

    void reportEvent(String message, Map map);

    void openFacebook();
}
