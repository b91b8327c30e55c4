/*
 * Robolectric tests of OKHttpUtil's get and post against an ApiServer started on a free port for
 * each test. Each request reports into a Result callback. waitUntil keeps running the main looper
 * until either callback has fired, because responses are delivered there.
 */
package info.myun.ddhy.Net

import info.myun.ddhy.waitUntil
import info.myun.stubs.ApiServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OKHttpUtilTest {

    private lateinit var server: ApiServer

    /**
     * Records whichever callback arrives. A failure with a null msg is stored as an empty string,
     * so done() still sees it.
     */
    private class Result : HttpRequestCallback {
        var success: String? = null
        var failure: String? = null
        override fun onSuccess(result: String) { success = result }
        override fun onFailure(msg: String?) { failure = msg ?: "" }
        fun done() = success != null || failure != null
    }

    /**
     * Port 0 lets the system pick a free port.
     */
    @Before fun start() { server = ApiServer.start(0) }

    @After fun stop() { server.stop() }

    @Test fun getAndPostDeliverTheAnswerToTheCallback() {
        val get = Result()
        OKHttpUtil.getInstance().get(server.configUrl() + "?os=and&ver=27&ch=&env=release", false, get)
        waitUntil { get.done() }
        // The domain in the config answer is built from the server's own base URL.
        assertEquals(server.baseUrl() + "/h5/", JSONObject(get.success!!).getString("domain"))

        val post = Result()
        OKHttpUtil.getInstance().post(server.configUrl(), "{\"os\":\"and\",\"ver\":27}", false, post)
        waitUntil { post.done() }
        assertEquals(server.baseUrl() + "/", JSONObject(post.success!!).getString("apiDoMain"))
    }

    @Test fun anErrorStatusOrAnUnreachableServerEndsInTheFailureCallback() {
        val rejected = Result()
        // The empty body has no os field, so the server rejects it, and the failure message
        // carries the reason.
        OKHttpUtil.getInstance().post(server.configUrl(), "{}", false, rejected)
        waitUntil { rejected.done() }
        assertNull(rejected.success)
        assertTrue(rejected.failure!!.contains("os required"))

        // A server started and stopped at once gives a URL on which nothing listens.
        val closed = ApiServer.start(0).also { it.stop() }
        val unreachable = Result()
        OKHttpUtil.getInstance().get(closed.configUrl(), false, unreachable)
        waitUntil { unreachable.done() }
        // Only the absence of success is checked, because the failure text depends on the
        // connection error.
        assertNull(unreachable.success)
    }
}
