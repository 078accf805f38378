/*
 * Stand-in for the customer-service server (the real one can't be had): an error answer,
 * sent as {"code":code,"msg":message,"data":null}.
 */
package ykf.cc.agent.server;

final class ApiException extends RuntimeException {

    /** Missing or expired token. */
    static final int NOT_LOGIN = 401;
    /** A rule of the action was broken (the message says which). */
    static final int REFUSED = 1;
    /** A parameter is missing or malformed. */
    static final int BAD_PARAM = 2;
    /** No such action. */
    static final int UNKNOWN = 404;

    final int code;

    ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
