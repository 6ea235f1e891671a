/*
 * Maps the snake_case fields of a service account key JSON onto camelCase fields, each defaulting
 * to an empty string, with "type" landing in credentialType. Gson matches on the annotated names,
 * so renaming a field alone does not change which key fills it.
 */
package app.main.models;

import com.google.gson.annotations.SerializedName;

public final class ServiceAccountKey {

    @SerializedName("auth_provider_x509_cert_url")
    public String authProviderCertUrl = "";

    @SerializedName("auth_uri")
    public String authUri = "";

    @SerializedName("client_email")
    public String clientEmail = "";

    @SerializedName("client_id")
    public String clientId = "";

    @SerializedName("client_x509_cert_url")
    public String clientCertUrl = "";

    @SerializedName("private_key")
    public String privateKey = "";

    @SerializedName("private_key_id")
    public String privateKeyId = "";

    @SerializedName("project_id")
    public String projectId = "";

    @SerializedName("token_uri")
    public String tokenUri = "";

    @SerializedName("type")
    public String credentialType = "";
}
