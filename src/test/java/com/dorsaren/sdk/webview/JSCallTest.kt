package com.dorsaren.sdk.webview

import com.dorsaren.sdk.webview.model.call.CallType
import com.dorsaren.sdk.webview.model.call.JSCall
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JSCallTest {

    @Test
    fun quotesBackslashesAndLineBreaksInStringsAndMapsStayInsideTheirLiterals() {
        val call = JSCall("loadSegment", arrayOf("a\"b\\c\nd", 0, mapOf("User-Agent" to "x\"y")), null, CallType.SEGMENT_CALL)
        assertEquals("""loadSegment("a\"b\\c\nd",0,{"User-Agent":"x\"y"});""", call.jsCallString)
    }
}
