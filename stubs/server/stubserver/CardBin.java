package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.StubServer.obj;

/**
 * Stand-in for the app's backend: the card-bin query of the LianLian trader API (the one query
 * pay/llpay/PayRequestClient sends), answered over https from the table of card-number prefixes
 * in data/catalog.json (card_bins: prefix, bank_name, bank_code, card_type 2 debit or 3 credit).
 */
class CardBin {

    static JsonElement handle(String path, Map<String, String> p, Store store) {
        if (!path.equals("/traderapi/bankcardquery.htm")) {
            return null;
        }
        String number = String.valueOf(p.get("card_no"));
        for (JsonObject bin : store.cat.card_bins) {
            if (number.startsWith(Store.s(bin, "prefix"))) {
                return obj("ret_code", "0000", "ret_msg", "交易成功", "bank_code", Store.s(bin, "bank_code"),
                        "bank_name", Store.s(bin, "bank_name"), "card_type", bin.get("card_type").getAsInt());
            }
        }
        return obj("ret_code", "5001", "ret_msg", "不支持该银行卡");
    }
}
