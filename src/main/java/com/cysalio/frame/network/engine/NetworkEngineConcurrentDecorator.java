/*
 * Hands each of the four operations to a fixed pool of five threads and returns at once, so the
 * wrapped engine runs off the calling thread. At most five requests run at the same time; further
 * ones wait in the pool's queue in submission order. Responders and status callbacks are therefore
 * reached from pool threads, not from the caller's thread.
 */
package com.cysalio.frame.network.engine;

import android.content.Context;

import com.cysalio.frame.network.NetworkConfig;
import com.cysalio.frame.network.component.INetworkStatusCallback;
import com.cysalio.frame.network.component.Requestor;
import com.cysalio.frame.network.component.Responder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求并发处理,线程数上限为5
 */
class NetworkEngineConcurrentDecorator extends NetworkEngine {

	/**
	 * An instance field, not static: each decorator owns its own limit and pool.
	 */
	public final int MAX_THREAD_COUNT = 5;
	/**
	 * Created with the decorator; since the factory builds a new decorator on each call, each
	 * engine it returns has its own five threads.
	 */
	private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(MAX_THREAD_COUNT);

	private NetworkEngine networkEngine;

	public NetworkEngineConcurrentDecorator(NetworkEngine networkEngine) {
		this.networkEngine = networkEngine;
	}

	@Override
	public void get(final Context context, final NetworkConfig config, final Requestor requestor, final Responder responder, final INetworkStatusCallback iStatusCallbackNULL) {
		// With no wrapped engine the call is dropped silently and the responder is never reached.
		if (networkEngine != null) {
			// The parameters are final so the anonymous Runnable can capture them.
			fixedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					networkEngine.get(context, config, requestor, responder, iStatusCallbackNULL);
				}
			});
		}
	}

	@Override
	public void post(final Context context, final NetworkConfig config, final Requestor requestor, final Responder responder, final INetworkStatusCallback iStatusCallbackNULL) {
		if (networkEngine != null) {
			fixedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					networkEngine.post(context, config, requestor, responder, iStatusCallbackNULL);
				}
			});
		}
	}

	@Override
	public void uploadFile(final Context context, final NetworkConfig config, final Requestor requestor, final Responder responder, final INetworkStatusCallback iStatusCallbackNULL) {
		if (networkEngine != null) {
			fixedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					networkEngine.uploadFile(context, config, requestor, responder, iStatusCallbackNULL);
				}
			});
		}
	}

	@Override
	public void downloadFile(final Context context, final NetworkConfig config, final Requestor requestor, final Responder responder, final INetworkStatusCallback iStatusCallbackNULL) {
		if (networkEngine != null) {
			fixedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					networkEngine.downloadFile(context, config, requestor, responder, iStatusCallbackNULL);
				}
			});
		}
	}
}
