/* Stand-in for the Five ad SDK's FiveAdInterface, which every Five ad implements. */
package com.five_corp.ad;

public interface FiveAdInterface {
    String getSlotId();
}
