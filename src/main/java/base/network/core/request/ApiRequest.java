package base.network.core.request;

import in.srain.cube.request.FailData;
import in.srain.cube.request.RequestData;

/**
 * A request that GlobalParams can send: its data, its failure, and how its response O becomes a T.
 */
public interface ApiRequest<T, O> {

    RequestData getRequestData();

    FailData getFailData();

    void setFailData(FailData failData);

    T processOriginData(O originData);
}
