// Backend stand-in: what printing reports back, the acknowledgements of printed orders and notices.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.State.l;
import static backend.State.s;

/** Order flags as OrderActions reads them: printAcked (type 1), alterPending (type 2), thirdPartyPending (type 3). */
public class PrinterActions implements BackendServer.Domain {

    private static final String[] CALLBACK_FLAGS = {null, "printAcked", "alterPending", "thirdPartyPending"};

    @Override
    public void register(BackendServer server) {
        // Always answered with success, even for unknown ids: the app posts a change ack again on any other status.
        server.on("orderOwn.bomsOrderCallBack", c -> {
            int type = c.i("type");
            for (JsonElement id : c.a("orderIds")) {
                JsonObject order = c.state.find("orders", "orderId", id.getAsLong());
                if (order != null && c.state.sees(c.account, order) && type > 0 && type < CALLBACK_FLAGS.length) {
                    order.addProperty(CALLBACK_FLAGS[type], type == 1);
                }
            }
            return null;
        });
        server.on("orderOwn.orderNoticeCallBack", c -> {
            for (JsonObject notice : c.state.rows("notices")) {
                if (s(notice, "noticeId").equals(c.s("noticeId")) && l(notice, "storeId") == c.l("storeId") && c.state.sees(c.account, notice)) {
                    notice.addProperty("acked", true);
                    return null;
                }
            }
            throw new BackendServer.Refused("通知不存在");
        });
    }
}
