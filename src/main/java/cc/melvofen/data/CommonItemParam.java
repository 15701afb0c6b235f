/*
 * Carries paging state for a list request: a fixed page size and an optional SpotMgr.PageConfig
 * from the previous page. getHeaderItem turns them into ServerConnector.SendData pairs. page_count
 * is always sent, and next_offset is sent only when the config reports a further page. A null
 * config marks the first request.
 */
package cc.melvofen.data;

import cc.melvofen.server.ServerConnector;
import cc.melvofen.spot.SpotMgr;

import com.google.api.client.util.Lists;

import java.util.List;

public class CommonItemParam {
    
    private final int pageCount;
    private final SpotMgr.PageConfig mPageConfig;
    
    public CommonItemParam(SpotMgr.PageConfig config, int pageCount) {
        mPageConfig = config;
        this.pageCount = pageCount;
    }
    
    public SpotMgr.PageConfig getPageConfig() {
        return mPageConfig;
    }
    
    public List<ServerConnector.SendData> getHeaderItem() {
        List<ServerConnector.SendData> headerItems = Lists.newArrayList();
        headerItems.add(new ServerConnector.SendData("page_count", String.valueOf(pageCount)));
        SpotMgr.PageConfig config = getPageConfig();
        // The config is null on the first page, so only page_count is sent; for example, pageCount
        // 10 with no config yields just page_count=10.
        if (config != null && config.hasNext()) {
            headerItems.add(new ServerConnector.SendData("next_offset", config.getNextOffset()));
        }
        return headerItems;
    }
    
    @Override
    public String toString() { 
        StringBuilder builder = new StringBuilder();
        builder.append("PageConfig : ").append(mPageConfig);
        return builder.toString();
    }

    
    public boolean isFirst() {
        return (mPageConfig == null);
    }
    
    public boolean hasNext() {
        return mPageConfig != null && mPageConfig.hasNext();
    }
}
