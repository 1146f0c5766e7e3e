/*
 * Checks LayoutWeights for each of the four letters on fresh bars. After applyChoice, each bar and
 * its remainder, scaled by 1000, sum to 100, the four bars also sum to 100, and the chosen bar
 * gets at least 40. Bars come in pairs, so row r's bar is at index 2r and its remainder at 2r+1;
 * for example, choice c is row 2, which is bars[4] and bars[5].
 */
package norrarel.millionaireb.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutWeightsTest {

    private static float weight(LinearLayout bar) {
        return ((LinearLayout.LayoutParams) bar.getLayoutParams()).weight * 1000;
    }

    @Test
    public void barsShareOneHundredWithTheChosenAtLeastForty() {
        String letters = "abcd";
        for (int choice = 0; choice < 4; choice++) {
            LinearLayout[] bars = new LinearLayout[8];
            for (int i = 0; i < 8; i++) {
                bars[i] = new LinearLayout(RuntimeEnvironment.getApplication());
            }
            LayoutWeights weights = new LayoutWeights(0, 0, 0, 0);
            weights.setViews(bars[0], bars[1], bars[2], bars[3], bars[4], bars[5], bars[6], bars[7]);
            weights.applyChoice(letters.substring(choice, choice + 1));

            float total = 0;
            for (int row = 0; row < 4; row++) {
                assertEquals(100, weight(bars[2 * row]) + weight(bars[2 * row + 1]), 0.01);
                total += weight(bars[2 * row]);
            }
            assertEquals(100, total, 0.01);
            assertTrue(weight(bars[2 * choice]) >= 40);
        }
    }
}
