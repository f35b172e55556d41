package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** Reading traffic-query SMS replies and formatting numbers for the traffic shop. */
public class SmsTextParserTest {

    @Test
    public void usageReplyNeedsAnAmountOtherThanANetworkGenerationOrAnErrorPhrase() {
        assertTrue(SmsTextParser.hasUsageInfo(null, "本月已使用流量1,024.5MB，剩余20兆"));
        assertFalse(SmsTextParser.hasUsageInfo(null, "欢迎使用4G网络"));
        assertTrue(SmsTextParser.hasUsageInfo(null, "系统繁忙，请稍后再试"));
        assertFalse(SmsTextParser.hasUsageInfo(null, ""));

        assertTrue(SmsTextParser.isErrorMessage("您未订购流量套餐"));
        assertFalse(SmsTextParser.isErrorMessage("剩余流量50MB"));
        assertFalse(SmsTextParser.isErrorMessage(null));
    }

    @Test
    public void phoneNumbersAreGroupedThreeFourRest() {
        assertEquals("138 0013 8000", SmsTextParser.formatPhoneNumber("13800138000"));
        assertEquals("123 45678", SmsTextParser.formatPhoneNumber("12345678"));
        assertEquals("100", SmsTextParser.formatPhoneNumber("100"));
    }

    @Test
    public void numbersAndTrafficSizes() {
        assertEquals("-12.5", SmsTextParser.extractNumber("余额-12.5元，流量3M"));
        assertEquals("", SmsTextParser.extractNumber("无"));
        assertEquals("1G", SmsTextParser.formatTraffic(1999));
        assertEquals("999M", SmsTextParser.formatTraffic(999));
    }

    @Test
    public void nearestProductByMegabytesKeepsTheEarlierOnATie() {
        assertEquals(1, SmsTextParser.findNearestIndex(60,
                Arrays.asList(product("10"), product("50"), product("70"))));
    }

    private static AppTrafficInfo product(String megabytes) {
        return new AppTrafficInfo("pkg", megabytes, false);
    }
}
