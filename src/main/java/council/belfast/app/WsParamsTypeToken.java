/*
 * Gson TypeToken subclass carrying the WS_PARAMS type that UsageStatsTask passes to toJson.
 */
package council.belfast.app;

import com.google.gson.reflect.TypeToken;

import council.belfast.app.pojos.WS_PARAMS;

class WsParamsTypeToken extends TypeToken<WS_PARAMS> {
    final UsageStatsTask task;

    WsParamsTypeToken(UsageStatsTask task) {
        this.task = task;
    }
}
