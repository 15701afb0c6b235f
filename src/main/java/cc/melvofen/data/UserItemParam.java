/*
 * Wraps a paging configuration and turns it into request parameters for the server connector: a
 * fixed page size, plus the next page's offset when more pages remain.
 */
package cc.melvofen.data;

import cc.melvofen.server.ServerConnector;
import cc.melvofen.spot.SpotMgr;

import com.google.api.client.util.Lists;

import java.util.List;

public class UserItemParam {
    private final SpotMgr.PageConfig mPageConfig;

    public UserItemParam(SpotMgr.PageConfig pageConfig) {
        this.mPageConfig = pageConfig;
    }

    public SpotMgr.PageConfig getPageConfig() {
        return mPageConfig;
    }

    /**
     * page_count is always 20; next_offset is added only when a config is held and reports a next
     * page, so a request with no further pages carries just the page size.
     */
    public List<ServerConnector.SendData> getHeaderItem() {
        List<ServerConnector.SendData> headerItems = Lists.newArrayList();
        final int pageCount = 20;
        headerItems.add(new ServerConnector.SendData("page_count",
                String.valueOf(pageCount)));

        SpotMgr.PageConfig config = getPageConfig();
        if (config != null && config.hasNext()) {
            headerItems.add(new ServerConnector.SendData("next_offset",
                    config.getNextOffset()));
        }

        return headerItems;
    }

    /**
     * False whenever no config is held, matching the check in getHeaderItem.
     */
    public boolean hasNext() {
        return (mPageConfig != null && mPageConfig.hasNext()) ? true : false;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("PageConfig : ").append(mPageConfig);
        return strBuilder.toString();
    }
}
