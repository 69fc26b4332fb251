package app.functions

/** A one-argument callback (kotlin's Function1), as R8 left the project's single-argument lambdas. */
typealias FunctionVisitor = (Any?) -> Any?
