/*
 * Builds the engine chain: concurrency outermost, network check next, the URL connection engine
 * innermost, so the connectivity check runs on a pool thread.
 */
package com.cysalio.frame.network.engine;

import com.cysalio.frame.network.engine.extension.urlconnection.NetworkEngineURLConnectionForStringResult;

public class NetworkEngineFactory {

    public static NetworkEngine getNetworkEngine(NetworkEngineTypeEnum nete) {

        // A null type throws NullPointerException from the enum switch; every value leads to the
        // same chain.
        switch (nete) {

            case URL_CONNECTION:
            default:
                return new NetworkEngineConcurrentDecorator(new NetworkEngineVerifyDecorator(new NetworkEngineURLConnectionForStringResult()));

        }

    }

}
