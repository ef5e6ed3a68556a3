package dorvidor.app.pureweather.widget.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HalfCircleProgressViewTest {

    @Test
    public void shareIsValueOverMaxWithinZeroAndOne() {
        assertEquals(0.25f, HalfCircleProgressView.share(125, 500), 0);
        assertEquals(1f, HalfCircleProgressView.share(600, 500), 0);
        assertEquals(0f, HalfCircleProgressView.share(0, 500), 0);
    }
}
