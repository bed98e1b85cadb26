/*
 * Checks the splash timing. Before three seconds the splash has started nothing and is still
 * running; at 2900 plus 100 milliseconds it has started Home and is finishing.
 */
package ali.sawel.AssassinCreedWorld;

import ali.sawel.AssassinCreedWorld.Activities.Home;
import ali.sawel.AssassinCreedWorld.Activities.SplashScreen;

import android.content.Intent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    // The splash shows for 3 s, then opens Home and finishes itself.
    @Test
    public void splashOpensHomeAfterThreeSeconds() {
        SplashScreen splash = start(SplashScreen.class);
        idleFor(2900);
        assertNull(nextStarted(splash));
        assertFalse(splash.isFinishing());

        // The extra 100 ms brings the total to 3000, the point at which Home is expected to start.
        idleFor(100);
        Intent next = nextStarted(splash);
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
