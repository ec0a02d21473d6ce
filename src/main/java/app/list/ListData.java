package app.list;

import java.util.List;

import in.srain.cube.request.JsonData;

/**
 * A paged list: a subclass sends the request for the next page, hands the page it got to
 * {@link #processPagerData} and posts an event tagged with its request tag.
 */
public abstract class ListData<Item, Extra> {

    public final ListPageInfo<Item> listPageInfo;
    public boolean isLoading;

    public ListData() {
        this(20);
    }

    public ListData(int pageSize) {
        listPageInfo = new ListPageInfo<>(pageSize);
    }

    // Subclasses name the load hook and the tag getter differently; each default hands on to
    // the next name, so whichever one a subclass overrides is the one that runs.
    public void loadData() {
        doQueryData();
    }

    public void doQueryData() {
        load();
    }

    public void load() {
        request();
    }

    public void request() {
        loadMembers();
    }

    public void loadMembers() {
    }

    public Object getRequestTag() {
        return getTag();
    }

    public Object getTag() {
        return getEventTag();
    }

    public Object getEventTag() {
        return eventTag();
    }

    public Object eventTag() {
        return getEventSourceTag();
    }

    public Object getEventSourceTag() {
        return getKey();
    }

    public Object getKey() {
        return null;
    }

    public void queryFirstPage() {
        listPageInfo.goToHead();
        isLoading = true;
        loadData();
    }

    public void queryNextPage() {
        if (isLoading || !listPageInfo.hasMore) {
            return;
        }
        isLoading = true;
        loadData();
    }

    /** Stores one page; dataJson tells whether another follows. */
    public void processPagerData(JsonData dataJson, List<Item> list) {
        listPageInfo.updateListInfo(list, dataJson.optBoolean("hasMore"));
        isLoading = false;
    }

    public void processPageData(JsonData dataJson, List<Item> list) {
        processPagerData(dataJson, list);
    }

    public void onDataLoaded(JsonData dataJson, List<Item> list) {
        processPagerData(dataJson, list);
    }

    public void handlePageResponse(JsonData dataJson, List<Item> list) {
        processPagerData(dataJson, list);
    }

    public void updateData(JsonData dataJson, List<Item> list) {
        processPagerData(dataJson, list);
    }

    public void dealDataQueryResult(JsonData dataJson, List<Item> list) {
        processPagerData(dataJson, list);
    }

    public void updatePage(JsonData dataJson, List<Item> list) {
        processPagerData(dataJson, list);
    }

    public void processRequestPageDate(JsonData dataJson, List<Item> list) {
        processPagerData(dataJson, list);
    }

    public void assign(JsonData dataJson, List<Item> list) {
        processPagerData(dataJson, list);
    }

    /** The paging state whose parameters each page request carries. */
    public ListPageInfo<Item> getRequestParams() {
        return listPageInfo;
    }

    public ListPageInfo<Item> getPage() {
        return listPageInfo;
    }

    public ListPageInfo<Item> getPageInfo() {
        return listPageInfo;
    }

    public ListPageInfo<Item> getPager() {
        return listPageInfo;
    }

    public ListPageInfo<Item> getLoader() {
        return listPageInfo;
    }

    public ListPageInfo<Item> getData() {
        return listPageInfo;
    }

    public List<Item> getItems() {
        return listPageInfo.getDataList();
    }

}
