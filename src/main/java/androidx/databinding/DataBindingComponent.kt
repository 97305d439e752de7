package androidx.databinding

/** The (empty) component interface the data-binding compiler generates when no binding adapters need instances. */
interface DataBindingComponent
