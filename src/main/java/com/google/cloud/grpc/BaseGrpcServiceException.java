package com.google.cloud.grpc;

import com.google.api.client.http.HttpResponseException;
import com.google.api.core.BetaApi;
import com.google.api.core.InternalApi;
import com.google.api.gax.rpc.ApiException;
import com.google.cloud.BaseServiceException;
import com.google.common.base.MoreObjects;

import java.io.IOException;
import java.util.Collections;

public class BaseGrpcServiceException extends BaseServiceException {

  public static final long serialVersionUID = -2685197215731335549L;

  /**
   * Builds the exception from a gax/gRPC exception. The status code name becomes the reason;
   * location and debug info are left null. ApiException's HTTP status code corresponds to code,
   * and retryable to retryable info.
   *
   * @param exception Runtime exception thrown by gax/gRPC library
   */
  @BetaApi
  public BaseGrpcServiceException(ApiException exception) {
    super(
        ExceptionData.newBuilder()
            .setMessage(exception.getMessage())
            .setCause(exception)
            .setRetryable(exception.isRetryable())
            .setCode(exception.getStatusCode().getCode().getHttpStatusCode())
            .setReason(exception.getStatusCode().getCode().name())
            .setLocation(null)
            .setDebugInfo(null)
            .build());
  }

  @InternalApi("This class should only be extended within google-cloud-java")
  public BaseGrpcServiceException(IOException exception, boolean idempotent) {
    super(makeExceptionData(exception, idempotent));
  }

  /**
   * Initializes a <code>BaseServiceException</code> object with a message, a {@code throwable}
   * exception and it's chain. In addition a boolean value indicates if this operation can be
   * retried and an HTTP code describes the error condition.
   *
   * @param cause the exception that caused the <code>BaseServiceException</code> to be thrown
   * @param code HTTP code
   * @param message message describing this exception
   * @param retryable boolean value indicating if this operation can be retried
   */
  @InternalApi("This class should only be extended within google-cloud-java")
  public BaseGrpcServiceException(
      String message, Throwable cause, int code, boolean retryable) {
    // This constructor leaves reason, location and debug info unset.
    super(
        ExceptionData.newBuilder()
            .setMessage(message)
            .setCause(cause)
            .setCode(code)
            .setRetryable(retryable)
            .build());
  }

  /**
   * HTTP errors keep their status code and decide retryability from it first. Other IOExceptions
   * keep code 0, so only the idempotent/exception check decides.
   */
  public static ExceptionData makeExceptionData(IOException exception, boolean idempotent) {
    int code = 0;
    Boolean retryableServerError = null;
    if (exception instanceof HttpResponseException) {
      code = ((HttpResponseException) exception).getStatusCode();
      // No reason and no extra retryable codes are passed, so only the status code and the
      // idempotent flag drive this result. A null means the status code gave no answer.
      retryableServerError = isRetryable(code, null, idempotent, Collections.<Error>emptySet());
    }
    return ExceptionData.newBuilder()
        .setMessage(exception.getMessage())
        .setCause(exception)
        .setRetryable(
            MoreObjects.firstNonNull(retryableServerError, isRetryable(idempotent, exception)))
        .setCode(code)
        .setReason(null)
        .setLocation(null)
        .setDebugInfo(null)
        .build();
  }
}
