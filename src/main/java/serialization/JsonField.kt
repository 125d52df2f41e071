package serialization

/** Gson's field-name annotation under the name the DTOs use. */
typealias JsonField = com.google.gson.annotations.SerializedName
