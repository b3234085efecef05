/*
 * Calls a stored one-argument function with a ConnectorConfig or its id, picked by kind. Kind 0
 * returns mutableStateOf(result, structuralEqualityPolicy()), kind 1 passes the id and discards the
 * result, and any other kind passes the whole config.
 */
package app.ui;

public final class TransformAction implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function1 transform;

    public TransformAction(kotlin.jvm.functions.Function1 transform, app.connector.ConnectorConfig request, int kind) {
        super();
        this.kind = kind;
        this.transform = transform;
        this.request = request;
    }

    public final int kind;
    public final app.connector.ConnectorConfig request;

    @java.lang.Override()
    public final java.lang.Object invoke() {
        switch (kind) {
            default: {
                transform.invoke(request);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                // request must be non-null for kinds 0 and 1, since reading request.id would throw
                // NullPointerException.
                java.lang.String id = request.id;
                transform.invoke(id);
                return kotlin.Unit.INSTANCE;
            }
            case 0: {
                java.lang.String id = request.id;
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(transform.invoke(id), androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            }
        }
    }
}
