package com.appspot.melvofen_prd.api;

/**
 * Service definition for Api (v1).
 *
 * <p>
 * This service uses {@link ApiRequestInitializer} to initialize global parameters via its
 * {@link Builder}.
 * </p>
 */
@SuppressWarnings("javadoc")
public class Api extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient {

  static {
    // Class loading fails with an IllegalStateException unless the google-api-client major version
    // is exactly 1 and the minor version is at least 15. The whole API then stops at first use
    // rather than failing later with missing library methods.
    com.google.api.client.util.Preconditions.checkState(
        com.google.api.client.googleapis.GoogleUtils.MAJOR_VERSION == 1 &&
        com.google.api.client.googleapis.GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.20.0 of the api library.", com.google.api.client.googleapis.GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://api-host.example/_ah/api/";

  /**
   * The default encoded service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "api/v1/";

  /**
   * The default encoded base URL of the service.
   */
  public static final String DEFAULT_BASE_URL = DEFAULT_ROOT_URL + DEFAULT_SERVICE_PATH;

  /**
   * Constructor.
   *
   * <p>
   * Use {@link Builder} if you need to specify any of the optional parameters.
   * </p>
   *
   * @param transport HTTP transport
   * @param jsonFactory JSON factory
   * @param httpRequestInitializer HTTP request initializer or {@code null} for none
   */
  public Api(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
      com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
    // Delegates to the Builder so both construction paths share the default root URL, service path
    // and other settings.
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * @param builder builder
   */
  Api(Builder builder) {
    // All configuration, including the request initializer, comes from the builder. This class
    // adds no state of its own.
    super(builder);
  }

  /**
   * This hook runs once for each request created through the factory methods below. It is the
   * place where a request initializer set on the builder applies its global parameters.
   */
  @Override
  protected void initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest<?> httpClientRequest) throws java.io.IOException {
    super.initialize(httpClientRequest);
  }

  /**
   * An accessor for creating requests from the Spots collection.
   *
   * @return the resource collection
   */
  public Spots spots() {
    // Each call returns a new, stateless Spots view bound to this client, so it can be called
    // freely.
    return new Spots();
  }

  /**
   * The "spots" collection of methods.
   */
  public class Spots {

    /**
     * Create a request for the method "spots.createComments".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link CreateComments#execute()} method to invoke the remote operation.
     *
     * @param id
     * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosCommentVO}
     * @return the request
     */
    public CreateComments createComments(String id, com.appspot.melvofen_prd.api.model.MelvofenVosCommentVO content) throws java.io.IOException {
      // The request is created first and then passed to initialize, so global parameters are
      // applied before the caller sets its own optional ones. A request built without this step
      // would skip the client's request initializer.
      CreateComments result = new CreateComments(id, content);
      // Every factory method in Spots and User follows this order: construct the request, then
      // initialize it, then return it.
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.createDirectSpotComment".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link CreateDirectSpotComment#execute()} method to invoke the remote
     * operation.
     *
     * @param id
     * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosCommentVO}
     * @return the request
     */
    public CreateDirectSpotComment createDirectSpotComment(String id, com.appspot.melvofen_prd.api.model.MelvofenVosCommentVO content) throws java.io.IOException {
      // Same order as createComments: construct, initialize, return.
      CreateDirectSpotComment result = new CreateDirectSpotComment(id, content);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.createPlugin".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link CreatePlugin#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public CreatePlugin createPlugin(String id) throws java.io.IOException {
      // The request carries no body. Only the path id is sent.
      CreatePlugin result = new CreatePlugin(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.createRate".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link CreateRate#execute()} method to invoke the remote operation.
     *
     * @param id
     * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosRateVO}
     * @return the request
     */
    public CreateRate createRate(String id, com.appspot.melvofen_prd.api.model.MelvofenVosRateVO content) throws java.io.IOException {
      CreateRate result = new CreateRate(id, content);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.createSpot".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link CreateSpot#execute()} method to invoke the remote operation.
     *
     * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosSpotVO}
     * @return the request
     */
    public CreateSpot createSpot(com.appspot.melvofen_prd.api.model.MelvofenVosSpotVO content) throws java.io.IOException {
      // Spot creation takes only the body and no path parameter. The response type differs from
      // the other spot writes.
      CreateSpot result = new CreateSpot(content);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.deleteComments".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link DeleteComments#execute()} method to invoke the remote operation.
     *
     * @param id
     * @param commentId
     * @return the request
     */
    public DeleteComments deleteComments(String id, String commentId) throws java.io.IOException {
      // Both ids are required because both fill placeholders in the delete path.
      DeleteComments result = new DeleteComments(id, commentId);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.deleteDirectSpotComment".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link DeleteDirectSpotComment#execute()} method to invoke the remote
     * operation.
     *
     * @param id
     * @param commentId
     * @return the request
     */
    public DeleteDirectSpotComment deleteDirectSpotComment(String id, String commentId) throws java.io.IOException {
      DeleteDirectSpotComment result = new DeleteDirectSpotComment(id, commentId);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.deleteSpot".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link DeleteSpot#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public DeleteSpot deleteSpot(String id) throws java.io.IOException {
      DeleteSpot result = new DeleteSpot(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.getDirectSpotLike".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link GetDirectSpotLike#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public GetDirectSpotLike getDirectSpotLike(String id) throws java.io.IOException {
      GetDirectSpotLike result = new GetDirectSpotLike(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.getSpot".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link GetSpot#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public GetSpot getSpot(String id) throws java.io.IOException {
      GetSpot result = new GetSpot(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.listComments".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ListComments#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public ListComments listComments(String id) throws java.io.IOException {
      ListComments result = new ListComments(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.listDirectSpot".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ListDirectSpot#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public ListDirectSpot listDirectSpot() throws java.io.IOException {
      // This request has no required parameters. Its only optional filter is set on the returned
      // request.
      ListDirectSpot result = new ListDirectSpot();
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.listDirectSpotComment".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ListDirectSpotComment#execute()} method to invoke the remote
     * operation.
     *
     * @param id
     * @return the request
     */
    public ListDirectSpotComment listDirectSpotComment(String id) throws java.io.IOException {
      ListDirectSpotComment result = new ListDirectSpotComment(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.listDriectSpot".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ListDriectSpot#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public ListDriectSpot listDriectSpot() throws java.io.IOException {
      // This uses a separate request type with its own path, not an alias of listDirectSpot, even
      // though the response type is the same.
      ListDriectSpot result = new ListDriectSpot();
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.listModify".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ListModify#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public ListModify listModify(String id) throws java.io.IOException {
      ListModify result = new ListModify(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.listMyPlugin".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ListMyPlugin#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public ListMyPlugin listMyPlugin(String id) throws java.io.IOException {
      ListMyPlugin result = new ListMyPlugin(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.listMySpot".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ListMySpot#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public ListMySpot listMySpot(String id) throws java.io.IOException {
      ListMySpot result = new ListMySpot(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.listPhoto".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ListPhoto#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public ListPhoto listPhoto(String id) throws java.io.IOException {
      ListPhoto result = new ListPhoto(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.listPlugin".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ListPlugin#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public ListPlugin listPlugin(String id) throws java.io.IOException {
      ListPlugin result = new ListPlugin(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.listRecommendSpot".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ListRecommendSpot#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public ListRecommendSpot listRecommendSpot() throws java.io.IOException {
      ListRecommendSpot result = new ListRecommendSpot();
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.listSpot".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ListSpot#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public ListSpot listSpot() throws java.io.IOException {
      // The only optional filter for this listing is the keyword, which is set on the returned
      // request.
      ListSpot result = new ListSpot();
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.modifySpot".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ModifySpot#execute()} method to invoke the remote operation.
     *
     * @param id
     * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosModifySpotVO}
     * @return the request
     */
    public ModifySpot modifySpot(String id, com.appspot.melvofen_prd.api.model.MelvofenVosModifySpotVO content) throws java.io.IOException {
      ModifySpot result = new ModifySpot(id, content);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.spotReport".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link SpotReport#execute()} method to invoke the remote operation.
     *
     * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosReportVO}
     * @return the request
     */
    public SpotReport spotReport(com.appspot.melvofen_prd.api.model.MelvofenVosReportVO content) throws java.io.IOException {
      // A report is sent purely as a body, with no id in the path.
      SpotReport result = new SpotReport(content);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.updateDirectSpotLike".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link UpdateDirectSpotLike#execute()} method to invoke the remote
     * operation.
     *
     * @param id
     * @return the request
     */
    public UpdateDirectSpotLike updateDirectSpotLike(String id) throws java.io.IOException {
      UpdateDirectSpotLike result = new UpdateDirectSpotLike(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "spots.updateLike".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link UpdateLike#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public UpdateLike updateLike(String id) throws java.io.IOException {
      UpdateLike result = new UpdateLike(id);
      initialize(result);
      return result;
    }

    /**
     * The response is parsed into MelvofenVosResultVO, the type most write requests here share.
     */
    public class CreateComments extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      /**
       * The name inside braces must match the Key name of a field on this request. At execution
       * that field's value is expanded into the path, so "abc" gives spots/abc/comments.
       */
      private static final String REST_PATH = "spots/{id}/comments";

      /**
       * Create a request for the method "spots.createComments".
       *
       * @param id
       * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosCommentVO}
       */
      protected CreateComments(String id, com.appspot.melvofen_prd.api.model.MelvofenVosCommentVO content) {
        // The content object is serialized as the JSON body of the POST.
        super(Api.this, "POST", REST_PATH, content, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
        // The id is checked here so a missing path parameter fails when the request is built, not
        // when it is sent. A null id throws NullPointerException with this message.
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      /**
       * Each override narrows the return type so calls can be chained without casting. The cast
       * holds because the superclass returns this.
       */
      @Override
      public CreateComments setAlt(String alt) {
        return (CreateComments) super.setAlt(alt);
      }

      @Override
      public CreateComments setFields(String fields) {
        return (CreateComments) super.setFields(fields);
      }

      @Override
      public CreateComments setKey(String key) {
        return (CreateComments) super.setKey(key);
      }

      @Override
      public CreateComments setOauthToken(String oauthToken) {
        return (CreateComments) super.setOauthToken(oauthToken);
      }

      @Override
      public CreateComments setPrettyPrint(Boolean prettyPrint) {
        return (CreateComments) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public CreateComments setQuotaUser(String quotaUser) {
        return (CreateComments) super.setQuotaUser(quotaUser);
      }

      @Override
      public CreateComments setUserIp(String userIp) {
        return (CreateComments) super.setUserIp(userIp);
      }

      /**
       * The field name doubles as the placeholder name "id" in REST_PATH.
       */
      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public CreateComments setId(String id) {
        this.id = id;
        return this;
      }

      /**
       * "comment_id" has no placeholder in this path, so when it is set it is sent as a query
       * parameter rather than in the path.
       */
      @com.google.api.client.util.Key("comment_id")
      private String commentId;

      public String getCommentId() {
        return commentId;
      }

      public CreateComments setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
      }

      /**
       * The generic setter stores any named parameter. A name that matches a path placeholder
       * fills it, and any other name is sent in the query.
       */
      @Override
      public CreateComments set(String parameterName, Object value) {
        return (CreateComments) super.set(parameterName, value);
      }
    }

    public class CreateDirectSpotComment extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      /**
       * This is a separate path tree from spots/{id}/comments. The id here names an entry under
       * directs.
       */
      private static final String REST_PATH = "directs/{id}/comments";

      /**
       * Create a request for the method "spots.createDirectSpotComment".
       *
       * @param id
       * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosCommentVO}
       */
      protected CreateDirectSpotComment(String id, com.appspot.melvofen_prd.api.model.MelvofenVosCommentVO content) {
        super(Api.this, "POST", REST_PATH, content, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public CreateDirectSpotComment setAlt(String alt) {
        return (CreateDirectSpotComment) super.setAlt(alt);
      }

      @Override
      public CreateDirectSpotComment setFields(String fields) {
        return (CreateDirectSpotComment) super.setFields(fields);
      }

      @Override
      public CreateDirectSpotComment setKey(String key) {
        return (CreateDirectSpotComment) super.setKey(key);
      }

      @Override
      public CreateDirectSpotComment setOauthToken(String oauthToken) {
        return (CreateDirectSpotComment) super.setOauthToken(oauthToken);
      }

      @Override
      public CreateDirectSpotComment setPrettyPrint(Boolean prettyPrint) {
        return (CreateDirectSpotComment) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public CreateDirectSpotComment setQuotaUser(String quotaUser) {
        return (CreateDirectSpotComment) super.setQuotaUser(quotaUser);
      }

      @Override
      public CreateDirectSpotComment setUserIp(String userIp) {
        return (CreateDirectSpotComment) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public CreateDirectSpotComment setId(String id) {
        this.id = id;
        return this;
      }

      /**
       * As in CreateComments, comment_id is not in this path, so it is sent in the query when set.
       */
      @com.google.api.client.util.Key("comment_id")
      private String commentId;

      public String getCommentId() {
        return commentId;
      }

      public CreateDirectSpotComment setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
      }

      @Override
      public CreateDirectSpotComment set(String parameterName, Object value) {
        return (CreateDirectSpotComment) super.set(parameterName, value);
      }
    }

    public class CreatePlugin extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      private static final String REST_PATH = "spots/{id}/plugins";

      /**
       * Create a request for the method "spots.createPlugin".
       *
       * @param id
       */
      protected CreatePlugin(String id) {
        // A null content means the POST is sent without a JSON body.
        super(Api.this, "POST", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public CreatePlugin setAlt(String alt) {
        return (CreatePlugin) super.setAlt(alt);
      }

      @Override
      public CreatePlugin setFields(String fields) {
        return (CreatePlugin) super.setFields(fields);
      }

      @Override
      public CreatePlugin setKey(String key) {
        return (CreatePlugin) super.setKey(key);
      }

      @Override
      public CreatePlugin setOauthToken(String oauthToken) {
        return (CreatePlugin) super.setOauthToken(oauthToken);
      }

      @Override
      public CreatePlugin setPrettyPrint(Boolean prettyPrint) {
        return (CreatePlugin) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public CreatePlugin setQuotaUser(String quotaUser) {
        return (CreatePlugin) super.setQuotaUser(quotaUser);
      }

      @Override
      public CreatePlugin setUserIp(String userIp) {
        return (CreatePlugin) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public CreatePlugin setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public CreatePlugin set(String parameterName, Object value) {
        return (CreatePlugin) super.set(parameterName, value);
      }
    }

    public class CreateRate extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      /**
       * The rating is carried in the body, and the path takes only the spot id.
       */
      private static final String REST_PATH = "spots/{id}/rate";

      /**
       * Create a request for the method "spots.createRate".
       *
       * @param id
       * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosRateVO}
       */
      protected CreateRate(String id, com.appspot.melvofen_prd.api.model.MelvofenVosRateVO content) {
        super(Api.this, "POST", REST_PATH, content, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public CreateRate setAlt(String alt) {
        return (CreateRate) super.setAlt(alt);
      }

      @Override
      public CreateRate setFields(String fields) {
        return (CreateRate) super.setFields(fields);
      }

      @Override
      public CreateRate setKey(String key) {
        return (CreateRate) super.setKey(key);
      }

      @Override
      public CreateRate setOauthToken(String oauthToken) {
        return (CreateRate) super.setOauthToken(oauthToken);
      }

      @Override
      public CreateRate setPrettyPrint(Boolean prettyPrint) {
        return (CreateRate) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public CreateRate setQuotaUser(String quotaUser) {
        return (CreateRate) super.setQuotaUser(quotaUser);
      }

      @Override
      public CreateRate setUserIp(String userIp) {
        return (CreateRate) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public CreateRate setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public CreateRate set(String parameterName, Object value) {
        return (CreateRate) super.set(parameterName, value);
      }
    }

    public class CreateSpot extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosImageUploadInfoVO> {

      /**
       * The path has no placeholders, so there is nothing to check in the constructor.
       */
      private static final String REST_PATH = "spots";

      /**
       * Create a request for the method "spots.createSpot".
       *
       * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosSpotVO}
       */
      protected CreateSpot(com.appspot.melvofen_prd.api.model.MelvofenVosSpotVO content) {
        super(Api.this, "POST", REST_PATH, content, com.appspot.melvofen_prd.api.model.MelvofenVosImageUploadInfoVO.class);
      }

      @Override
      public CreateSpot setAlt(String alt) {
        return (CreateSpot) super.setAlt(alt);
      }

      @Override
      public CreateSpot setFields(String fields) {
        return (CreateSpot) super.setFields(fields);
      }

      @Override
      public CreateSpot setKey(String key) {
        return (CreateSpot) super.setKey(key);
      }

      @Override
      public CreateSpot setOauthToken(String oauthToken) {
        return (CreateSpot) super.setOauthToken(oauthToken);
      }

      @Override
      public CreateSpot setPrettyPrint(Boolean prettyPrint) {
        return (CreateSpot) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public CreateSpot setQuotaUser(String quotaUser) {
        return (CreateSpot) super.setQuotaUser(quotaUser);
      }

      @Override
      public CreateSpot setUserIp(String userIp) {
        return (CreateSpot) super.setUserIp(userIp);
      }

      @Override
      public CreateSpot set(String parameterName, Object value) {
        return (CreateSpot) super.set(parameterName, value);
      }
    }

    public class DeleteComments extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      /**
       * Two placeholders. The Key names "id" and "comment_id" below must stay in step with them,
       * or the path will not expand.
       */
      private static final String REST_PATH = "spots/{id}/comments/{comment_id}";

      /**
       * Create a request for the method "spots.deleteComments".
       *
       * @param id
       * @param commentId
       */
      protected DeleteComments(String id, String commentId) {
        // DELETE is sent with no body. Both ids are carried only in the path.
        super(Api.this, "DELETE", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
        // Both path values are checked in declaration order, so a call with both null reports the
        // id first.
        this.commentId = com.google.api.client.util.Preconditions.checkNotNull(commentId, "Required parameter commentId must be specified.");
      }

      @Override
      public DeleteComments setAlt(String alt) {
        return (DeleteComments) super.setAlt(alt);
      }

      @Override
      public DeleteComments setFields(String fields) {
        return (DeleteComments) super.setFields(fields);
      }

      @Override
      public DeleteComments setKey(String key) {
        return (DeleteComments) super.setKey(key);
      }

      @Override
      public DeleteComments setOauthToken(String oauthToken) {
        return (DeleteComments) super.setOauthToken(oauthToken);
      }

      @Override
      public DeleteComments setPrettyPrint(Boolean prettyPrint) {
        return (DeleteComments) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public DeleteComments setQuotaUser(String quotaUser) {
        return (DeleteComments) super.setQuotaUser(quotaUser);
      }

      @Override
      public DeleteComments setUserIp(String userIp) {
        return (DeleteComments) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public DeleteComments setId(String id) {
        this.id = id;
        return this;
      }

      @com.google.api.client.util.Key("comment_id")
      private String commentId;

      public String getCommentId() {
        return commentId;
      }

      public DeleteComments setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
      }

      @Override
      public DeleteComments set(String parameterName, Object value) {
        return (DeleteComments) super.set(parameterName, value);
      }
    }

    public class DeleteDirectSpotComment extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      /**
       * This path has the same shape as the spots delete but sits under directs.
       */
      private static final String REST_PATH = "directs/{id}/comments/{comment_id}";

      /**
       * Create a request for the method "spots.deleteDirectSpotComment".
       *
       * @param id
       * @param commentId
       */
      protected DeleteDirectSpotComment(String id, String commentId) {
        super(Api.this, "DELETE", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
        this.commentId = com.google.api.client.util.Preconditions.checkNotNull(commentId, "Required parameter commentId must be specified.");
      }

      @Override
      public DeleteDirectSpotComment setAlt(String alt) {
        return (DeleteDirectSpotComment) super.setAlt(alt);
      }

      @Override
      public DeleteDirectSpotComment setFields(String fields) {
        return (DeleteDirectSpotComment) super.setFields(fields);
      }

      @Override
      public DeleteDirectSpotComment setKey(String key) {
        return (DeleteDirectSpotComment) super.setKey(key);
      }

      @Override
      public DeleteDirectSpotComment setOauthToken(String oauthToken) {
        return (DeleteDirectSpotComment) super.setOauthToken(oauthToken);
      }

      @Override
      public DeleteDirectSpotComment setPrettyPrint(Boolean prettyPrint) {
        return (DeleteDirectSpotComment) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public DeleteDirectSpotComment setQuotaUser(String quotaUser) {
        return (DeleteDirectSpotComment) super.setQuotaUser(quotaUser);
      }

      @Override
      public DeleteDirectSpotComment setUserIp(String userIp) {
        return (DeleteDirectSpotComment) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public DeleteDirectSpotComment setId(String id) {
        this.id = id;
        return this;
      }

      @com.google.api.client.util.Key("comment_id")
      private String commentId;

      public String getCommentId() {
        return commentId;
      }

      public DeleteDirectSpotComment setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
      }

      @Override
      public DeleteDirectSpotComment set(String parameterName, Object value) {
        return (DeleteDirectSpotComment) super.set(parameterName, value);
      }
    }

    public class DeleteSpot extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      /**
       * getSpot and modifySpot use this same path, and the HTTP method alone tells the operations
       * apart.
       */
      private static final String REST_PATH = "spots/{id}";

      /**
       * Create a request for the method "spots.deleteSpot".
       *
       * @param id
       */
      protected DeleteSpot(String id) {
        super(Api.this, "DELETE", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public DeleteSpot setAlt(String alt) {
        return (DeleteSpot) super.setAlt(alt);
      }

      @Override
      public DeleteSpot setFields(String fields) {
        return (DeleteSpot) super.setFields(fields);
      }

      @Override
      public DeleteSpot setKey(String key) {
        return (DeleteSpot) super.setKey(key);
      }

      @Override
      public DeleteSpot setOauthToken(String oauthToken) {
        return (DeleteSpot) super.setOauthToken(oauthToken);
      }

      @Override
      public DeleteSpot setPrettyPrint(Boolean prettyPrint) {
        return (DeleteSpot) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public DeleteSpot setQuotaUser(String quotaUser) {
        return (DeleteSpot) super.setQuotaUser(quotaUser);
      }

      @Override
      public DeleteSpot setUserIp(String userIp) {
        return (DeleteSpot) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public DeleteSpot setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public DeleteSpot set(String parameterName, Object value) {
        return (DeleteSpot) super.set(parameterName, value);
      }
    }

    public class GetDirectSpotLike extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosLikeVO> {

      /**
       * updateDirectSpotLike uses this same path with POST. This one reads with GET.
       */
      private static final String REST_PATH = "directs/{id}/like";

      /**
       * Create a request for the method "spots.getDirectSpotLike".
       *
       * @param id
       */
      protected GetDirectSpotLike(String id) {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosLikeVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      /**
       * HEAD support is exposed only on the GET requests. Calling it sends the same URL as a HEAD
       * request and returns the raw response without parsing a body.
       */
      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      /**
       * This builds the HEAD request without sending it, so headers can be inspected or changed
       * first.
       */
      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public GetDirectSpotLike setAlt(String alt) {
        return (GetDirectSpotLike) super.setAlt(alt);
      }

      @Override
      public GetDirectSpotLike setFields(String fields) {
        return (GetDirectSpotLike) super.setFields(fields);
      }

      @Override
      public GetDirectSpotLike setKey(String key) {
        return (GetDirectSpotLike) super.setKey(key);
      }

      @Override
      public GetDirectSpotLike setOauthToken(String oauthToken) {
        return (GetDirectSpotLike) super.setOauthToken(oauthToken);
      }

      @Override
      public GetDirectSpotLike setPrettyPrint(Boolean prettyPrint) {
        return (GetDirectSpotLike) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetDirectSpotLike setQuotaUser(String quotaUser) {
        return (GetDirectSpotLike) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetDirectSpotLike setUserIp(String userIp) {
        return (GetDirectSpotLike) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public GetDirectSpotLike setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public GetDirectSpotLike set(String parameterName, Object value) {
        return (GetDirectSpotLike) super.set(parameterName, value);
      }
    }

    public class GetSpot extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosSpotVO> {

      private static final String REST_PATH = "spots/{id}";

      /**
       * Create a request for the method "spots.getSpot".
       *
       * @param id
       */
      protected GetSpot(String id) {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosSpotVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public GetSpot setAlt(String alt) {
        return (GetSpot) super.setAlt(alt);
      }

      @Override
      public GetSpot setFields(String fields) {
        return (GetSpot) super.setFields(fields);
      }

      @Override
      public GetSpot setKey(String key) {
        return (GetSpot) super.setKey(key);
      }

      @Override
      public GetSpot setOauthToken(String oauthToken) {
        return (GetSpot) super.setOauthToken(oauthToken);
      }

      @Override
      public GetSpot setPrettyPrint(Boolean prettyPrint) {
        return (GetSpot) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetSpot setQuotaUser(String quotaUser) {
        return (GetSpot) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetSpot setUserIp(String userIp) {
        return (GetSpot) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public GetSpot setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public GetSpot set(String parameterName, Object value) {
        return (GetSpot) super.set(parameterName, value);
      }
    }

    public class ListComments extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosCommentVOList> {

      /**
       * This path is shared with createComments, which uses POST.
       */
      private static final String REST_PATH = "spots/{id}/comments";

      /**
       * Create a request for the method "spots.listComments".
       *
       * @param id
       */
      protected ListComments(String id) {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosCommentVOList.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public ListComments setAlt(String alt) {
        return (ListComments) super.setAlt(alt);
      }

      @Override
      public ListComments setFields(String fields) {
        return (ListComments) super.setFields(fields);
      }

      @Override
      public ListComments setKey(String key) {
        return (ListComments) super.setKey(key);
      }

      @Override
      public ListComments setOauthToken(String oauthToken) {
        return (ListComments) super.setOauthToken(oauthToken);
      }

      @Override
      public ListComments setPrettyPrint(Boolean prettyPrint) {
        return (ListComments) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ListComments setQuotaUser(String quotaUser) {
        return (ListComments) super.setQuotaUser(quotaUser);
      }

      @Override
      public ListComments setUserIp(String userIp) {
        return (ListComments) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public ListComments setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public ListComments set(String parameterName, Object value) {
        return (ListComments) super.set(parameterName, value);
      }
    }

    public class ListDirectSpot extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosDirectSpotVOList> {

      /**
       * No placeholders. The last_updated value, when set, goes into the query.
       */
      private static final String REST_PATH = "directs";

      /**
       * Create a request for the method "spots.listDirectSpot".
       */
      protected ListDirectSpot() {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosDirectSpotVOList.class);
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public ListDirectSpot setAlt(String alt) {
        return (ListDirectSpot) super.setAlt(alt);
      }

      @Override
      public ListDirectSpot setFields(String fields) {
        return (ListDirectSpot) super.setFields(fields);
      }

      @Override
      public ListDirectSpot setKey(String key) {
        return (ListDirectSpot) super.setKey(key);
      }

      @Override
      public ListDirectSpot setOauthToken(String oauthToken) {
        return (ListDirectSpot) super.setOauthToken(oauthToken);
      }

      @Override
      public ListDirectSpot setPrettyPrint(Boolean prettyPrint) {
        return (ListDirectSpot) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ListDirectSpot setQuotaUser(String quotaUser) {
        return (ListDirectSpot) super.setQuotaUser(quotaUser);
      }

      @Override
      public ListDirectSpot setUserIp(String userIp) {
        return (ListDirectSpot) super.setUserIp(userIp);
      }

      /**
       * Sent only when non-null. If left unset, no last_updated parameter is added.
       */
      @com.google.api.client.util.Key("last_updated")
      private String lastUpdated;

      public String getLastUpdated() {
        return lastUpdated;
      }

      public ListDirectSpot setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
        return this;
      }

      @Override
      public ListDirectSpot set(String parameterName, Object value) {
        return (ListDirectSpot) super.set(parameterName, value);
      }
    }

    public class ListDirectSpotComment extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosCommentVOList> {

      private static final String REST_PATH = "directs/{id}/comments";

      /**
       * Create a request for the method "spots.listDirectSpotComment".
       *
       * @param id
       */
      protected ListDirectSpotComment(String id) {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosCommentVOList.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public ListDirectSpotComment setAlt(String alt) {
        return (ListDirectSpotComment) super.setAlt(alt);
      }

      @Override
      public ListDirectSpotComment setFields(String fields) {
        return (ListDirectSpotComment) super.setFields(fields);
      }

      @Override
      public ListDirectSpotComment setKey(String key) {
        return (ListDirectSpotComment) super.setKey(key);
      }

      @Override
      public ListDirectSpotComment setOauthToken(String oauthToken) {
        return (ListDirectSpotComment) super.setOauthToken(oauthToken);
      }

      @Override
      public ListDirectSpotComment setPrettyPrint(Boolean prettyPrint) {
        return (ListDirectSpotComment) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ListDirectSpotComment setQuotaUser(String quotaUser) {
        return (ListDirectSpotComment) super.setQuotaUser(quotaUser);
      }

      @Override
      public ListDirectSpotComment setUserIp(String userIp) {
        return (ListDirectSpotComment) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public ListDirectSpotComment setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public ListDirectSpotComment set(String parameterName, Object value) {
        return (ListDirectSpotComment) super.set(parameterName, value);
      }
    }

    public class ListDriectSpot extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosDirectSpotVOList> {

      /**
       * Same response type and optional parameter as listDirectSpot, but this request targets its
       * own path.
       */
      private static final String REST_PATH = "directs2";

      /**
       * Create a request for the method "spots.listDriectSpot".
       */
      protected ListDriectSpot() {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosDirectSpotVOList.class);
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public ListDriectSpot setAlt(String alt) {
        return (ListDriectSpot) super.setAlt(alt);
      }

      @Override
      public ListDriectSpot setFields(String fields) {
        return (ListDriectSpot) super.setFields(fields);
      }

      @Override
      public ListDriectSpot setKey(String key) {
        return (ListDriectSpot) super.setKey(key);
      }

      @Override
      public ListDriectSpot setOauthToken(String oauthToken) {
        return (ListDriectSpot) super.setOauthToken(oauthToken);
      }

      @Override
      public ListDriectSpot setPrettyPrint(Boolean prettyPrint) {
        return (ListDriectSpot) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ListDriectSpot setQuotaUser(String quotaUser) {
        return (ListDriectSpot) super.setQuotaUser(quotaUser);
      }

      @Override
      public ListDriectSpot setUserIp(String userIp) {
        return (ListDriectSpot) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key("last_updated")
      private String lastUpdated;

      public String getLastUpdated() {
        return lastUpdated;
      }

      public ListDriectSpot setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
        return this;
      }

      @Override
      public ListDriectSpot set(String parameterName, Object value) {
        return (ListDriectSpot) super.set(parameterName, value);
      }
    }

    public class ListModify extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosModifyVOList> {

      /**
       * The path segment is spelled "modifys" and must match the server route exactly.
       */
      private static final String REST_PATH = "spots/{id}/modifys";

      /**
       * Create a request for the method "spots.listModify".
       *
       * @param id
       */
      protected ListModify(String id) {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosModifyVOList.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public ListModify setAlt(String alt) {
        return (ListModify) super.setAlt(alt);
      }

      @Override
      public ListModify setFields(String fields) {
        return (ListModify) super.setFields(fields);
      }

      @Override
      public ListModify setKey(String key) {
        return (ListModify) super.setKey(key);
      }

      @Override
      public ListModify setOauthToken(String oauthToken) {
        return (ListModify) super.setOauthToken(oauthToken);
      }

      @Override
      public ListModify setPrettyPrint(Boolean prettyPrint) {
        return (ListModify) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ListModify setQuotaUser(String quotaUser) {
        return (ListModify) super.setQuotaUser(quotaUser);
      }

      @Override
      public ListModify setUserIp(String userIp) {
        return (ListModify) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public ListModify setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public ListModify set(String parameterName, Object value) {
        return (ListModify) super.set(parameterName, value);
      }
    }

    public class ListMyPlugin extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosPluginVOList> {

      /**
       * The id here fills a path under user, not under spots.
       */
      private static final String REST_PATH = "user/{id}/plugin";

      /**
       * Create a request for the method "spots.listMyPlugin".
       *
       * @param id
       */
      protected ListMyPlugin(String id) {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosPluginVOList.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public ListMyPlugin setAlt(String alt) {
        return (ListMyPlugin) super.setAlt(alt);
      }

      @Override
      public ListMyPlugin setFields(String fields) {
        return (ListMyPlugin) super.setFields(fields);
      }

      @Override
      public ListMyPlugin setKey(String key) {
        return (ListMyPlugin) super.setKey(key);
      }

      @Override
      public ListMyPlugin setOauthToken(String oauthToken) {
        return (ListMyPlugin) super.setOauthToken(oauthToken);
      }

      @Override
      public ListMyPlugin setPrettyPrint(Boolean prettyPrint) {
        return (ListMyPlugin) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ListMyPlugin setQuotaUser(String quotaUser) {
        return (ListMyPlugin) super.setQuotaUser(quotaUser);
      }

      @Override
      public ListMyPlugin setUserIp(String userIp) {
        return (ListMyPlugin) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public ListMyPlugin setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public ListMyPlugin set(String parameterName, Object value) {
        return (ListMyPlugin) super.set(parameterName, value);
      }
    }

    public class ListMySpot extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosSpotVOList> {

      private static final String REST_PATH = "user/{id}/spots";

      /**
       * Create a request for the method "spots.listMySpot".
       *
       * @param id
       */
      protected ListMySpot(String id) {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosSpotVOList.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public ListMySpot setAlt(String alt) {
        return (ListMySpot) super.setAlt(alt);
      }

      @Override
      public ListMySpot setFields(String fields) {
        return (ListMySpot) super.setFields(fields);
      }

      @Override
      public ListMySpot setKey(String key) {
        return (ListMySpot) super.setKey(key);
      }

      @Override
      public ListMySpot setOauthToken(String oauthToken) {
        return (ListMySpot) super.setOauthToken(oauthToken);
      }

      @Override
      public ListMySpot setPrettyPrint(Boolean prettyPrint) {
        return (ListMySpot) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ListMySpot setQuotaUser(String quotaUser) {
        return (ListMySpot) super.setQuotaUser(quotaUser);
      }

      @Override
      public ListMySpot setUserIp(String userIp) {
        return (ListMySpot) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public ListMySpot setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public ListMySpot set(String parameterName, Object value) {
        return (ListMySpot) super.set(parameterName, value);
      }
    }

    public class ListPhoto extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosPhotoVOList> {

      /**
       * Photos are listed under the "album" segment of the spot path.
       */
      private static final String REST_PATH = "spots/{id}/album";

      /**
       * Create a request for the method "spots.listPhoto".
       *
       * @param id
       */
      protected ListPhoto(String id) {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosPhotoVOList.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public ListPhoto setAlt(String alt) {
        return (ListPhoto) super.setAlt(alt);
      }

      @Override
      public ListPhoto setFields(String fields) {
        return (ListPhoto) super.setFields(fields);
      }

      @Override
      public ListPhoto setKey(String key) {
        return (ListPhoto) super.setKey(key);
      }

      @Override
      public ListPhoto setOauthToken(String oauthToken) {
        return (ListPhoto) super.setOauthToken(oauthToken);
      }

      @Override
      public ListPhoto setPrettyPrint(Boolean prettyPrint) {
        return (ListPhoto) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ListPhoto setQuotaUser(String quotaUser) {
        return (ListPhoto) super.setQuotaUser(quotaUser);
      }

      @Override
      public ListPhoto setUserIp(String userIp) {
        return (ListPhoto) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public ListPhoto setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public ListPhoto set(String parameterName, Object value) {
        return (ListPhoto) super.set(parameterName, value);
      }
    }

    public class ListPlugin extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosPluginVOList> {

      /**
       * Shares its path with createPlugin, which uses POST.
       */
      private static final String REST_PATH = "spots/{id}/plugins";

      /**
       * Create a request for the method "spots.listPlugin".
       *
       * @param id
       */
      protected ListPlugin(String id) {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosPluginVOList.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public ListPlugin setAlt(String alt) {
        return (ListPlugin) super.setAlt(alt);
      }

      @Override
      public ListPlugin setFields(String fields) {
        return (ListPlugin) super.setFields(fields);
      }

      @Override
      public ListPlugin setKey(String key) {
        return (ListPlugin) super.setKey(key);
      }

      @Override
      public ListPlugin setOauthToken(String oauthToken) {
        return (ListPlugin) super.setOauthToken(oauthToken);
      }

      @Override
      public ListPlugin setPrettyPrint(Boolean prettyPrint) {
        return (ListPlugin) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ListPlugin setQuotaUser(String quotaUser) {
        return (ListPlugin) super.setQuotaUser(quotaUser);
      }

      @Override
      public ListPlugin setUserIp(String userIp) {
        return (ListPlugin) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public ListPlugin setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public ListPlugin set(String parameterName, Object value) {
        return (ListPlugin) super.set(parameterName, value);
      }
    }

    public class ListRecommendSpot extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosRecommendSpotVO> {

      /**
       * This is a fixed path under spots. A spot id of "recommend" passed to getSpot would produce
       * the same URL with GET.
       */
      private static final String REST_PATH = "spots/recommend";

      /**
       * Create a request for the method "spots.listRecommendSpot".
       */
      protected ListRecommendSpot() {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosRecommendSpotVO.class);
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public ListRecommendSpot setAlt(String alt) {
        return (ListRecommendSpot) super.setAlt(alt);
      }

      @Override
      public ListRecommendSpot setFields(String fields) {
        return (ListRecommendSpot) super.setFields(fields);
      }

      @Override
      public ListRecommendSpot setKey(String key) {
        return (ListRecommendSpot) super.setKey(key);
      }

      @Override
      public ListRecommendSpot setOauthToken(String oauthToken) {
        return (ListRecommendSpot) super.setOauthToken(oauthToken);
      }

      @Override
      public ListRecommendSpot setPrettyPrint(Boolean prettyPrint) {
        return (ListRecommendSpot) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ListRecommendSpot setQuotaUser(String quotaUser) {
        return (ListRecommendSpot) super.setQuotaUser(quotaUser);
      }

      @Override
      public ListRecommendSpot setUserIp(String userIp) {
        return (ListRecommendSpot) super.setUserIp(userIp);
      }

      @Override
      public ListRecommendSpot set(String parameterName, Object value) {
        return (ListRecommendSpot) super.set(parameterName, value);
      }
    }

    public class ListSpot extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosSpotVOList> {

      private static final String REST_PATH = "spots";

      /**
       * Create a request for the method "spots.listSpot".
       */
      protected ListSpot() {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosSpotVOList.class);
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public ListSpot setAlt(String alt) {
        return (ListSpot) super.setAlt(alt);
      }

      @Override
      public ListSpot setFields(String fields) {
        return (ListSpot) super.setFields(fields);
      }

      @Override
      public ListSpot setKey(String key) {
        return (ListSpot) super.setKey(key);
      }

      @Override
      public ListSpot setOauthToken(String oauthToken) {
        return (ListSpot) super.setOauthToken(oauthToken);
      }

      @Override
      public ListSpot setPrettyPrint(Boolean prettyPrint) {
        return (ListSpot) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ListSpot setQuotaUser(String quotaUser) {
        return (ListSpot) super.setQuotaUser(quotaUser);
      }

      @Override
      public ListSpot setUserIp(String userIp) {
        return (ListSpot) super.setUserIp(userIp);
      }

      /**
       * With no placeholder in the path, keyword is sent as a query parameter when set.
       */
      @com.google.api.client.util.Key
      private String keyword;

      public String getKeyword() {
        return keyword;
      }

      public ListSpot setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
      }

      @Override
      public ListSpot set(String parameterName, Object value) {
        return (ListSpot) super.set(parameterName, value);
      }
    }

    public class ModifySpot extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      private static final String REST_PATH = "spots/{id}";

      /**
       * Create a request for the method "spots.modifySpot".
       *
       * @param id
       * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosModifySpotVO}
       */
      protected ModifySpot(String id, com.appspot.melvofen_prd.api.model.MelvofenVosModifySpotVO content) {
        // PUT sends the whole content object as the body for the spot named by id.
        super(Api.this, "PUT", REST_PATH, content, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public ModifySpot setAlt(String alt) {
        return (ModifySpot) super.setAlt(alt);
      }

      @Override
      public ModifySpot setFields(String fields) {
        return (ModifySpot) super.setFields(fields);
      }

      @Override
      public ModifySpot setKey(String key) {
        return (ModifySpot) super.setKey(key);
      }

      @Override
      public ModifySpot setOauthToken(String oauthToken) {
        return (ModifySpot) super.setOauthToken(oauthToken);
      }

      @Override
      public ModifySpot setPrettyPrint(Boolean prettyPrint) {
        return (ModifySpot) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ModifySpot setQuotaUser(String quotaUser) {
        return (ModifySpot) super.setQuotaUser(quotaUser);
      }

      @Override
      public ModifySpot setUserIp(String userIp) {
        return (ModifySpot) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public ModifySpot setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public ModifySpot set(String parameterName, Object value) {
        return (ModifySpot) super.set(parameterName, value);
      }
    }

    public class SpotReport extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      /**
       * A fixed path, and the request takes a body only.
       */
      private static final String REST_PATH = "report/spot";

      /**
       * Create a request for the method "spots.spotReport".
       *
       * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosReportVO}
       */
      protected SpotReport(com.appspot.melvofen_prd.api.model.MelvofenVosReportVO content) {
        super(Api.this, "POST", REST_PATH, content, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
      }

      @Override
      public SpotReport setAlt(String alt) {
        return (SpotReport) super.setAlt(alt);
      }

      @Override
      public SpotReport setFields(String fields) {
        return (SpotReport) super.setFields(fields);
      }

      @Override
      public SpotReport setKey(String key) {
        return (SpotReport) super.setKey(key);
      }

      @Override
      public SpotReport setOauthToken(String oauthToken) {
        return (SpotReport) super.setOauthToken(oauthToken);
      }

      @Override
      public SpotReport setPrettyPrint(Boolean prettyPrint) {
        return (SpotReport) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public SpotReport setQuotaUser(String quotaUser) {
        return (SpotReport) super.setQuotaUser(quotaUser);
      }

      @Override
      public SpotReport setUserIp(String userIp) {
        return (SpotReport) super.setUserIp(userIp);
      }

      @Override
      public SpotReport set(String parameterName, Object value) {
        return (SpotReport) super.set(parameterName, value);
      }
    }

    public class UpdateDirectSpotLike extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosLikeVO> {

      private static final String REST_PATH = "directs/{id}/like";

      /**
       * Create a request for the method "spots.updateDirectSpotLike".
       *
       * @param id
       */
      protected UpdateDirectSpotLike(String id) {
        // POST with no body. The like is expressed by the path alone, and the response is parsed
        // as a like object rather than a result.
        super(Api.this, "POST", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosLikeVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public UpdateDirectSpotLike setAlt(String alt) {
        return (UpdateDirectSpotLike) super.setAlt(alt);
      }

      @Override
      public UpdateDirectSpotLike setFields(String fields) {
        return (UpdateDirectSpotLike) super.setFields(fields);
      }

      @Override
      public UpdateDirectSpotLike setKey(String key) {
        return (UpdateDirectSpotLike) super.setKey(key);
      }

      @Override
      public UpdateDirectSpotLike setOauthToken(String oauthToken) {
        return (UpdateDirectSpotLike) super.setOauthToken(oauthToken);
      }

      @Override
      public UpdateDirectSpotLike setPrettyPrint(Boolean prettyPrint) {
        return (UpdateDirectSpotLike) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public UpdateDirectSpotLike setQuotaUser(String quotaUser) {
        return (UpdateDirectSpotLike) super.setQuotaUser(quotaUser);
      }

      @Override
      public UpdateDirectSpotLike setUserIp(String userIp) {
        return (UpdateDirectSpotLike) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public UpdateDirectSpotLike setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public UpdateDirectSpotLike set(String parameterName, Object value) {
        return (UpdateDirectSpotLike) super.set(parameterName, value);
      }
    }

    public class UpdateLike extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      /**
       * Unlike the directs variant, this request returns MelvofenVosResultVO.
       */
      private static final String REST_PATH = "spots/{id}/like";

      /**
       * Create a request for the method "spots.updateLike".
       *
       * @param id
       */
      protected UpdateLike(String id) {
        super(Api.this, "POST", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public UpdateLike setAlt(String alt) {
        return (UpdateLike) super.setAlt(alt);
      }

      @Override
      public UpdateLike setFields(String fields) {
        return (UpdateLike) super.setFields(fields);
      }

      @Override
      public UpdateLike setKey(String key) {
        return (UpdateLike) super.setKey(key);
      }

      @Override
      public UpdateLike setOauthToken(String oauthToken) {
        return (UpdateLike) super.setOauthToken(oauthToken);
      }

      @Override
      public UpdateLike setPrettyPrint(Boolean prettyPrint) {
        return (UpdateLike) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public UpdateLike setQuotaUser(String quotaUser) {
        return (UpdateLike) super.setQuotaUser(quotaUser);
      }

      @Override
      public UpdateLike setUserIp(String userIp) {
        return (UpdateLike) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public UpdateLike setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public UpdateLike set(String parameterName, Object value) {
        return (UpdateLike) super.set(parameterName, value);
      }
    }

  }

  /**
   * An accessor for creating requests from the User collection.
   *
   * @return the resource collection
   */
  public User user() {
    // Each call returns a new User view over this same client.
    return new User();
  }

  /**
   * The "user" collection of methods.
   */
  public class User {

    /**
     * Create a request for the method "user.acceptInvite".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link AcceptInvite#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public AcceptInvite acceptInvite(String id) throws java.io.IOException {
      // Same construct, initialize, return order as the Spots factories.
      AcceptInvite result = new AcceptInvite(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.cancelInvite".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link CancelInvite#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public CancelInvite cancelInvite(String id) throws java.io.IOException {
      CancelInvite result = new CancelInvite(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.confirmFeed".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ConfirmFeed#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public ConfirmFeed confirmFeed() throws java.io.IOException {
      ConfirmFeed result = new ConfirmFeed();
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.confirmNotice".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ConfirmNotice#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public ConfirmNotice confirmNotice() throws java.io.IOException {
      ConfirmNotice result = new ConfirmNotice();
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.deleteDevice".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link DeleteDevice#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public DeleteDevice deleteDevice(String id) throws java.io.IOException {
      DeleteDevice result = new DeleteDevice(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.deleteFriend".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link DeleteFriend#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public DeleteFriend deleteFriend(String id) throws java.io.IOException {
      DeleteFriend result = new DeleteFriend(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.disregardInvite".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link DisregardInvite#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public DisregardInvite disregardInvite(String id) throws java.io.IOException {
      DisregardInvite result = new DisregardInvite(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.getActiveStamp".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link GetActiveStamp#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public GetActiveStamp getActiveStamp(String id) throws java.io.IOException {
      // The id fills the profile path of the user whose stamps are read.
      GetActiveStamp result = new GetActiveStamp(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.getBattery".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link GetBattery#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public GetBattery getBattery(String id) throws java.io.IOException {
      GetBattery result = new GetBattery(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.getBatteryStat".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link GetBatteryStat#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public GetBatteryStat getBatteryStat(String id) throws java.io.IOException {
      GetBatteryStat result = new GetBatteryStat(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.getInviteKey".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link GetInviteKey#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public GetInviteKey getInviteKey() throws java.io.IOException {
      // A GET to "silence" with no parameters. silenceInvite uses the same prefix with a key and
      // POST.
      GetInviteKey result = new GetInviteKey();
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.getMyProfile".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link GetMyProfile#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public GetMyProfile getMyProfile() throws java.io.IOException {
      GetMyProfile result = new GetMyProfile();
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.getProfile".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link GetProfile#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public GetProfile getProfile(String id) throws java.io.IOException {
      GetProfile result = new GetProfile(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.getSpotCount".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link GetSpotCount#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public GetSpotCount getSpotCount() throws java.io.IOException {
      GetSpotCount result = new GetSpotCount();
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.listAllNewsFeed".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ListAllNewsFeed#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public ListAllNewsFeed listAllNewsFeed() throws java.io.IOException {
      ListAllNewsFeed result = new ListAllNewsFeed();
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.listBadge".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ListBadge#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public ListBadge listBadge() throws java.io.IOException {
      ListBadge result = new ListBadge();
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.listDevice".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ListDevice#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public ListDevice listDevice() throws java.io.IOException {
      ListDevice result = new ListDevice();
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.listFriend".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ListFriend#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public ListFriend listFriend() throws java.io.IOException {
      ListFriend result = new ListFriend();
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.listInvite".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ListInvite#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public ListInvite listInvite() throws java.io.IOException {
      ListInvite result = new ListInvite();
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.listMyNewsFeed".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ListMyNewsFeed#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public ListMyNewsFeed listMyNewsFeed() throws java.io.IOException {
      ListMyNewsFeed result = new ListMyNewsFeed();
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.listSomeoneNewsFeed".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ListSomeoneNewsFeed#execute()} method to invoke the remote
     * operation.
     *
     * @param id
     * @return the request
     */
    public ListSomeoneNewsFeed listSomeoneNewsFeed(String id) throws java.io.IOException {
      ListSomeoneNewsFeed result = new ListSomeoneNewsFeed(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.listUserFriend".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ListUserFriend#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public ListUserFriend listUserFriend(String id) throws java.io.IOException {
      ListUserFriend result = new ListUserFriend(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.modifyDevice".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ModifyDevice#execute()} method to invoke the remote operation.
     *
     * @param id
     * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosDeviceVO}
     * @return the request
     */
    public ModifyDevice modifyDevice(String id, com.appspot.melvofen_prd.api.model.MelvofenVosDeviceVO content) throws java.io.IOException {
      ModifyDevice result = new ModifyDevice(id, content);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.modifyProfile".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link ModifyProfile#execute()} method to invoke the remote operation.
     *
     * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosUserVO}
     * @return the request
     */
    public ModifyProfile modifyProfile(com.appspot.melvofen_prd.api.model.MelvofenVosUserVO content) throws java.io.IOException {
      ModifyProfile result = new ModifyProfile(content);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.pushToMainDevice".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link PushToMainDevice#execute()} method to invoke the remote operation.
     *
     * @param id
     * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosMessageVO}
     * @return the request
     */
    public PushToMainDevice pushToMainDevice(String id, com.appspot.melvofen_prd.api.model.MelvofenVosMessageVO content) throws java.io.IOException {
      PushToMainDevice result = new PushToMainDevice(id, content);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.searchUser".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link SearchUser#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public SearchUser searchUser() throws java.io.IOException {
      // The nick_name filter is optional and is set on the returned request.
      SearchUser result = new SearchUser();
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.sendFacebookInvite".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link SendFacebookInvite#execute()} method to invoke the remote
     * operation.
     *
     * @param id
     * @return the request
     */
    public SendFacebookInvite sendFacebookInvite(String id) throws java.io.IOException {
      SendFacebookInvite result = new SendFacebookInvite(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.sendInvite".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link SendInvite#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public SendInvite sendInvite(String id) throws java.io.IOException {
      SendInvite result = new SendInvite(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.sendYo".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link SendYo#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public SendYo sendYo() throws java.io.IOException {
      // All of this request's data goes in query parameters set on the returned request. There is
      // no body.
      SendYo result = new SendYo();
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.setMainDevice".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link SetMainDevice#execute()} method to invoke the remote operation.
     *
     * @param id
     * @return the request
     */
    public SetMainDevice setMainDevice(String id) throws java.io.IOException {
      SetMainDevice result = new SetMainDevice(id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.setRecommendFriends".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link SetRecommendFriends#execute()} method to invoke the remote
     * operation.
     *
     * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosRecommendVOList}
     * @return the request
     */
    public SetRecommendFriends setRecommendFriends(com.appspot.melvofen_prd.api.model.MelvofenVosRecommendVOList content) throws java.io.IOException {
      SetRecommendFriends result = new SetRecommendFriends(content);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.silenceInvite".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link SilenceInvite#execute()} method to invoke the remote operation.
     *
     * @param keyStr
     * @return the request
     */
    public SilenceInvite silenceInvite(String keyStr) throws java.io.IOException {
      // The parameter is keyStr, not id, and it fills the key_str placeholder.
      SilenceInvite result = new SilenceInvite(keyStr);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.updateBattery".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link UpdateBattery#execute()} method to invoke the remote operation.
     *
     * @param id
     * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosDeviceVO}
     * @return the request
     */
    public UpdateBattery updateBattery(String id, com.appspot.melvofen_prd.api.model.MelvofenVosDeviceVO content) throws java.io.IOException {
      UpdateBattery result = new UpdateBattery(id, content);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.uploadPhoneBook".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link UploadPhoneBook#execute()} method to invoke the remote operation.
     *
     * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosPhoneBookVOList}
     * @return the request
     */
    public UploadPhoneBook uploadPhoneBook(com.appspot.melvofen_prd.api.model.MelvofenVosPhoneBookVOList content) throws java.io.IOException {
      UploadPhoneBook result = new UploadPhoneBook(content);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.userContact".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link UserContact#execute()} method to invoke the remote operation.
     *
     * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosContactVO}
     * @return the request
     */
    public UserContact userContact(com.appspot.melvofen_prd.api.model.MelvofenVosContactVO content) throws java.io.IOException {
      UserContact result = new UserContact(content);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.userReport".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link UserReport#execute()} method to invoke the remote operation.
     *
     * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosReportVO}
     * @return the request
     */
    public UserReport userReport(com.appspot.melvofen_prd.api.model.MelvofenVosReportVO content) throws java.io.IOException {
      UserReport result = new UserReport(content);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.verifyBadge".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link VerifyBadge#execute()} method to invoke the remote operation.
     *
     * @param badgeType
     * @param id
     * @return the request
     */
    public VerifyBadge verifyBadge(String badgeType, String id) throws java.io.IOException {
      // The argument order is badgeType then id, matching the order of the path segments.
      VerifyBadge result = new VerifyBadge(badgeType, id);
      initialize(result);
      return result;
    }

    /**
     * Create a request for the method "user.verifyBadgeCount".
     *
     * This request holds the parameters needed by the the api server.  After setting any optional
     * parameters, call the {@link VerifyBadgeCount#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public VerifyBadgeCount verifyBadgeCount() throws java.io.IOException {
      VerifyBadgeCount result = new VerifyBadgeCount();
      initialize(result);
      return result;
    }

    public class AcceptInvite extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      /**
       * The path starts at the service root, with no user prefix.
       */
      private static final String REST_PATH = "accept/{id}";

      /**
       * Create a request for the method "user.acceptInvite".
       *
       * @param id
       */
      protected AcceptInvite(String id) {
        super(Api.this, "POST", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public AcceptInvite setAlt(String alt) {
        return (AcceptInvite) super.setAlt(alt);
      }

      @Override
      public AcceptInvite setFields(String fields) {
        return (AcceptInvite) super.setFields(fields);
      }

      @Override
      public AcceptInvite setKey(String key) {
        return (AcceptInvite) super.setKey(key);
      }

      @Override
      public AcceptInvite setOauthToken(String oauthToken) {
        return (AcceptInvite) super.setOauthToken(oauthToken);
      }

      @Override
      public AcceptInvite setPrettyPrint(Boolean prettyPrint) {
        return (AcceptInvite) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public AcceptInvite setQuotaUser(String quotaUser) {
        return (AcceptInvite) super.setQuotaUser(quotaUser);
      }

      @Override
      public AcceptInvite setUserIp(String userIp) {
        return (AcceptInvite) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public AcceptInvite setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public AcceptInvite set(String parameterName, Object value) {
        return (AcceptInvite) super.set(parameterName, value);
      }
    }

    public class CancelInvite extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      private static final String REST_PATH = "cancel/{id}";

      /**
       * Create a request for the method "user.cancelInvite".
       *
       * @param id
       */
      protected CancelInvite(String id) {
        super(Api.this, "POST", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public CancelInvite setAlt(String alt) {
        return (CancelInvite) super.setAlt(alt);
      }

      @Override
      public CancelInvite setFields(String fields) {
        return (CancelInvite) super.setFields(fields);
      }

      @Override
      public CancelInvite setKey(String key) {
        return (CancelInvite) super.setKey(key);
      }

      @Override
      public CancelInvite setOauthToken(String oauthToken) {
        return (CancelInvite) super.setOauthToken(oauthToken);
      }

      @Override
      public CancelInvite setPrettyPrint(Boolean prettyPrint) {
        return (CancelInvite) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public CancelInvite setQuotaUser(String quotaUser) {
        return (CancelInvite) super.setQuotaUser(quotaUser);
      }

      @Override
      public CancelInvite setUserIp(String userIp) {
        return (CancelInvite) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public CancelInvite setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public CancelInvite set(String parameterName, Object value) {
        return (CancelInvite) super.set(parameterName, value);
      }
    }

    public class ConfirmFeed extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      /**
       * POST with no body and no parameters, so only the authenticated caller identifies what is
       * confirmed.
       */
      private static final String REST_PATH = "newsfeeds/confirm";

      /**
       * Create a request for the method "user.confirmFeed".
       */
      protected ConfirmFeed() {
        super(Api.this, "POST", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
      }

      @Override
      public ConfirmFeed setAlt(String alt) {
        return (ConfirmFeed) super.setAlt(alt);
      }

      @Override
      public ConfirmFeed setFields(String fields) {
        return (ConfirmFeed) super.setFields(fields);
      }

      @Override
      public ConfirmFeed setKey(String key) {
        return (ConfirmFeed) super.setKey(key);
      }

      @Override
      public ConfirmFeed setOauthToken(String oauthToken) {
        return (ConfirmFeed) super.setOauthToken(oauthToken);
      }

      @Override
      public ConfirmFeed setPrettyPrint(Boolean prettyPrint) {
        return (ConfirmFeed) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ConfirmFeed setQuotaUser(String quotaUser) {
        return (ConfirmFeed) super.setQuotaUser(quotaUser);
      }

      @Override
      public ConfirmFeed setUserIp(String userIp) {
        return (ConfirmFeed) super.setUserIp(userIp);
      }

      @Override
      public ConfirmFeed set(String parameterName, Object value) {
        return (ConfirmFeed) super.set(parameterName, value);
      }
    }

    public class ConfirmNotice extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      private static final String REST_PATH = "notice/confirm";

      /**
       * Create a request for the method "user.confirmNotice".
       */
      protected ConfirmNotice() {
        super(Api.this, "POST", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
      }

      @Override
      public ConfirmNotice setAlt(String alt) {
        return (ConfirmNotice) super.setAlt(alt);
      }

      @Override
      public ConfirmNotice setFields(String fields) {
        return (ConfirmNotice) super.setFields(fields);
      }

      @Override
      public ConfirmNotice setKey(String key) {
        return (ConfirmNotice) super.setKey(key);
      }

      @Override
      public ConfirmNotice setOauthToken(String oauthToken) {
        return (ConfirmNotice) super.setOauthToken(oauthToken);
      }

      @Override
      public ConfirmNotice setPrettyPrint(Boolean prettyPrint) {
        return (ConfirmNotice) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ConfirmNotice setQuotaUser(String quotaUser) {
        return (ConfirmNotice) super.setQuotaUser(quotaUser);
      }

      @Override
      public ConfirmNotice setUserIp(String userIp) {
        return (ConfirmNotice) super.setUserIp(userIp);
      }

      @Override
      public ConfirmNotice set(String parameterName, Object value) {
        return (ConfirmNotice) super.set(parameterName, value);
      }
    }

    public class DeleteDevice extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      /**
       * modifyDevice uses the same path with PUT. This request uses DELETE.
       */
      private static final String REST_PATH = "devices/{id}";

      /**
       * Create a request for the method "user.deleteDevice".
       *
       * @param id
       */
      protected DeleteDevice(String id) {
        super(Api.this, "DELETE", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public DeleteDevice setAlt(String alt) {
        return (DeleteDevice) super.setAlt(alt);
      }

      @Override
      public DeleteDevice setFields(String fields) {
        return (DeleteDevice) super.setFields(fields);
      }

      @Override
      public DeleteDevice setKey(String key) {
        return (DeleteDevice) super.setKey(key);
      }

      @Override
      public DeleteDevice setOauthToken(String oauthToken) {
        return (DeleteDevice) super.setOauthToken(oauthToken);
      }

      @Override
      public DeleteDevice setPrettyPrint(Boolean prettyPrint) {
        return (DeleteDevice) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public DeleteDevice setQuotaUser(String quotaUser) {
        return (DeleteDevice) super.setQuotaUser(quotaUser);
      }

      @Override
      public DeleteDevice setUserIp(String userIp) {
        return (DeleteDevice) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public DeleteDevice setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public DeleteDevice set(String parameterName, Object value) {
        return (DeleteDevice) super.set(parameterName, value);
      }
    }

    public class DeleteFriend extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      /**
       * The id names the friend entry to remove.
       */
      private static final String REST_PATH = "friends/{id}";

      /**
       * Create a request for the method "user.deleteFriend".
       *
       * @param id
       */
      protected DeleteFriend(String id) {
        super(Api.this, "DELETE", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public DeleteFriend setAlt(String alt) {
        return (DeleteFriend) super.setAlt(alt);
      }

      @Override
      public DeleteFriend setFields(String fields) {
        return (DeleteFriend) super.setFields(fields);
      }

      @Override
      public DeleteFriend setKey(String key) {
        return (DeleteFriend) super.setKey(key);
      }

      @Override
      public DeleteFriend setOauthToken(String oauthToken) {
        return (DeleteFriend) super.setOauthToken(oauthToken);
      }

      @Override
      public DeleteFriend setPrettyPrint(Boolean prettyPrint) {
        return (DeleteFriend) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public DeleteFriend setQuotaUser(String quotaUser) {
        return (DeleteFriend) super.setQuotaUser(quotaUser);
      }

      @Override
      public DeleteFriend setUserIp(String userIp) {
        return (DeleteFriend) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public DeleteFriend setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public DeleteFriend set(String parameterName, Object value) {
        return (DeleteFriend) super.set(parameterName, value);
      }
    }

    public class DisregardInvite extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      private static final String REST_PATH = "disregard/{id}";

      /**
       * Create a request for the method "user.disregardInvite".
       *
       * @param id
       */
      protected DisregardInvite(String id) {
        super(Api.this, "POST", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public DisregardInvite setAlt(String alt) {
        return (DisregardInvite) super.setAlt(alt);
      }

      @Override
      public DisregardInvite setFields(String fields) {
        return (DisregardInvite) super.setFields(fields);
      }

      @Override
      public DisregardInvite setKey(String key) {
        return (DisregardInvite) super.setKey(key);
      }

      @Override
      public DisregardInvite setOauthToken(String oauthToken) {
        return (DisregardInvite) super.setOauthToken(oauthToken);
      }

      @Override
      public DisregardInvite setPrettyPrint(Boolean prettyPrint) {
        return (DisregardInvite) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public DisregardInvite setQuotaUser(String quotaUser) {
        return (DisregardInvite) super.setQuotaUser(quotaUser);
      }

      @Override
      public DisregardInvite setUserIp(String userIp) {
        return (DisregardInvite) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public DisregardInvite setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public DisregardInvite set(String parameterName, Object value) {
        return (DisregardInvite) super.set(parameterName, value);
      }
    }

    public class GetActiveStamp extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosStampVOList> {

      private static final String REST_PATH = "profile/{id}/stamps";

      /**
       * Create a request for the method "user.getActiveStamp".
       *
       * @param id
       */
      protected GetActiveStamp(String id) {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosStampVOList.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public GetActiveStamp setAlt(String alt) {
        return (GetActiveStamp) super.setAlt(alt);
      }

      @Override
      public GetActiveStamp setFields(String fields) {
        return (GetActiveStamp) super.setFields(fields);
      }

      @Override
      public GetActiveStamp setKey(String key) {
        return (GetActiveStamp) super.setKey(key);
      }

      @Override
      public GetActiveStamp setOauthToken(String oauthToken) {
        return (GetActiveStamp) super.setOauthToken(oauthToken);
      }

      @Override
      public GetActiveStamp setPrettyPrint(Boolean prettyPrint) {
        return (GetActiveStamp) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetActiveStamp setQuotaUser(String quotaUser) {
        return (GetActiveStamp) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetActiveStamp setUserIp(String userIp) {
        return (GetActiveStamp) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public GetActiveStamp setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public GetActiveStamp set(String parameterName, Object value) {
        return (GetActiveStamp) super.set(parameterName, value);
      }
    }

    public class GetBattery extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosWidgetVOList> {

      /**
       * updateBattery uses the same path with PUT. This one reads with GET and returns a widget
       * list.
       */
      private static final String REST_PATH = "battery/{id}";

      /**
       * Create a request for the method "user.getBattery".
       *
       * @param id
       */
      protected GetBattery(String id) {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosWidgetVOList.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public GetBattery setAlt(String alt) {
        return (GetBattery) super.setAlt(alt);
      }

      @Override
      public GetBattery setFields(String fields) {
        return (GetBattery) super.setFields(fields);
      }

      @Override
      public GetBattery setKey(String key) {
        return (GetBattery) super.setKey(key);
      }

      @Override
      public GetBattery setOauthToken(String oauthToken) {
        return (GetBattery) super.setOauthToken(oauthToken);
      }

      @Override
      public GetBattery setPrettyPrint(Boolean prettyPrint) {
        return (GetBattery) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetBattery setQuotaUser(String quotaUser) {
        return (GetBattery) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetBattery setUserIp(String userIp) {
        return (GetBattery) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public GetBattery setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public GetBattery set(String parameterName, Object value) {
        return (GetBattery) super.set(parameterName, value);
      }
    }

    public class GetBatteryStat extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosWeekStatVO> {

      /**
       * This read is sent as POST with no body, not GET, so it gets no HEAD helpers.
       */
      private static final String REST_PATH = "devices/{id}/stat";

      /**
       * Create a request for the method "user.getBatteryStat".
       *
       * @param id
       */
      protected GetBatteryStat(String id) {
        super(Api.this, "POST", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosWeekStatVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public GetBatteryStat setAlt(String alt) {
        return (GetBatteryStat) super.setAlt(alt);
      }

      @Override
      public GetBatteryStat setFields(String fields) {
        return (GetBatteryStat) super.setFields(fields);
      }

      @Override
      public GetBatteryStat setKey(String key) {
        return (GetBatteryStat) super.setKey(key);
      }

      @Override
      public GetBatteryStat setOauthToken(String oauthToken) {
        return (GetBatteryStat) super.setOauthToken(oauthToken);
      }

      @Override
      public GetBatteryStat setPrettyPrint(Boolean prettyPrint) {
        return (GetBatteryStat) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetBatteryStat setQuotaUser(String quotaUser) {
        return (GetBatteryStat) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetBatteryStat setUserIp(String userIp) {
        return (GetBatteryStat) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public GetBatteryStat setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public GetBatteryStat set(String parameterName, Object value) {
        return (GetBatteryStat) super.set(parameterName, value);
      }
    }

    public class GetInviteKey extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      private static final String REST_PATH = "silence";

      /**
       * Create a request for the method "user.getInviteKey".
       */
      protected GetInviteKey() {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public GetInviteKey setAlt(String alt) {
        return (GetInviteKey) super.setAlt(alt);
      }

      @Override
      public GetInviteKey setFields(String fields) {
        return (GetInviteKey) super.setFields(fields);
      }

      @Override
      public GetInviteKey setKey(String key) {
        return (GetInviteKey) super.setKey(key);
      }

      @Override
      public GetInviteKey setOauthToken(String oauthToken) {
        return (GetInviteKey) super.setOauthToken(oauthToken);
      }

      @Override
      public GetInviteKey setPrettyPrint(Boolean prettyPrint) {
        return (GetInviteKey) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetInviteKey setQuotaUser(String quotaUser) {
        return (GetInviteKey) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetInviteKey setUserIp(String userIp) {
        return (GetInviteKey) super.setUserIp(userIp);
      }

      @Override
      public GetInviteKey set(String parameterName, Object value) {
        return (GetInviteKey) super.set(parameterName, value);
      }
    }

    public class GetMyProfile extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosUserVO> {

      /**
       * "me" resolves on the server side to the caller. No id is sent.
       */
      private static final String REST_PATH = "me";

      /**
       * Create a request for the method "user.getMyProfile".
       */
      protected GetMyProfile() {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosUserVO.class);
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public GetMyProfile setAlt(String alt) {
        return (GetMyProfile) super.setAlt(alt);
      }

      @Override
      public GetMyProfile setFields(String fields) {
        return (GetMyProfile) super.setFields(fields);
      }

      @Override
      public GetMyProfile setKey(String key) {
        return (GetMyProfile) super.setKey(key);
      }

      @Override
      public GetMyProfile setOauthToken(String oauthToken) {
        return (GetMyProfile) super.setOauthToken(oauthToken);
      }

      @Override
      public GetMyProfile setPrettyPrint(Boolean prettyPrint) {
        return (GetMyProfile) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetMyProfile setQuotaUser(String quotaUser) {
        return (GetMyProfile) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetMyProfile setUserIp(String userIp) {
        return (GetMyProfile) super.setUserIp(userIp);
      }

      @Override
      public GetMyProfile set(String parameterName, Object value) {
        return (GetMyProfile) super.set(parameterName, value);
      }
    }

    public class GetProfile extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosUserVO> {

      private static final String REST_PATH = "profile/{id}";

      /**
       * Create a request for the method "user.getProfile".
       *
       * @param id
       */
      protected GetProfile(String id) {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosUserVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public GetProfile setAlt(String alt) {
        return (GetProfile) super.setAlt(alt);
      }

      @Override
      public GetProfile setFields(String fields) {
        return (GetProfile) super.setFields(fields);
      }

      @Override
      public GetProfile setKey(String key) {
        return (GetProfile) super.setKey(key);
      }

      @Override
      public GetProfile setOauthToken(String oauthToken) {
        return (GetProfile) super.setOauthToken(oauthToken);
      }

      @Override
      public GetProfile setPrettyPrint(Boolean prettyPrint) {
        return (GetProfile) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetProfile setQuotaUser(String quotaUser) {
        return (GetProfile) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetProfile setUserIp(String userIp) {
        return (GetProfile) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public GetProfile setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public GetProfile set(String parameterName, Object value) {
        return (GetProfile) super.set(parameterName, value);
      }
    }

    public class GetSpotCount extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosUserVO> {

      /**
       * The response is parsed as a user object, not as a number.
       */
      private static final String REST_PATH = "spotcount";

      /**
       * Create a request for the method "user.getSpotCount".
       */
      protected GetSpotCount() {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosUserVO.class);
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public GetSpotCount setAlt(String alt) {
        return (GetSpotCount) super.setAlt(alt);
      }

      @Override
      public GetSpotCount setFields(String fields) {
        return (GetSpotCount) super.setFields(fields);
      }

      @Override
      public GetSpotCount setKey(String key) {
        return (GetSpotCount) super.setKey(key);
      }

      @Override
      public GetSpotCount setOauthToken(String oauthToken) {
        return (GetSpotCount) super.setOauthToken(oauthToken);
      }

      @Override
      public GetSpotCount setPrettyPrint(Boolean prettyPrint) {
        return (GetSpotCount) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetSpotCount setQuotaUser(String quotaUser) {
        return (GetSpotCount) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetSpotCount setUserIp(String userIp) {
        return (GetSpotCount) super.setUserIp(userIp);
      }

      @Override
      public GetSpotCount set(String parameterName, Object value) {
        return (GetSpotCount) super.set(parameterName, value);
      }
    }

    public class ListAllNewsFeed extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosNewsFeedVOList> {

      private static final String REST_PATH = "newsfeeds/all";

      /**
       * Create a request for the method "user.listAllNewsFeed".
       */
      protected ListAllNewsFeed() {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosNewsFeedVOList.class);
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public ListAllNewsFeed setAlt(String alt) {
        return (ListAllNewsFeed) super.setAlt(alt);
      }

      @Override
      public ListAllNewsFeed setFields(String fields) {
        return (ListAllNewsFeed) super.setFields(fields);
      }

      @Override
      public ListAllNewsFeed setKey(String key) {
        return (ListAllNewsFeed) super.setKey(key);
      }

      @Override
      public ListAllNewsFeed setOauthToken(String oauthToken) {
        return (ListAllNewsFeed) super.setOauthToken(oauthToken);
      }

      @Override
      public ListAllNewsFeed setPrettyPrint(Boolean prettyPrint) {
        return (ListAllNewsFeed) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ListAllNewsFeed setQuotaUser(String quotaUser) {
        return (ListAllNewsFeed) super.setQuotaUser(quotaUser);
      }

      @Override
      public ListAllNewsFeed setUserIp(String userIp) {
        return (ListAllNewsFeed) super.setUserIp(userIp);
      }

      @Override
      public ListAllNewsFeed set(String parameterName, Object value) {
        return (ListAllNewsFeed) super.set(parameterName, value);
      }
    }

    public class ListBadge extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosBadgeVO> {

      private static final String REST_PATH = "badge";

      /**
       * Create a request for the method "user.listBadge".
       */
      protected ListBadge() {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosBadgeVO.class);
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public ListBadge setAlt(String alt) {
        return (ListBadge) super.setAlt(alt);
      }

      @Override
      public ListBadge setFields(String fields) {
        return (ListBadge) super.setFields(fields);
      }

      @Override
      public ListBadge setKey(String key) {
        return (ListBadge) super.setKey(key);
      }

      @Override
      public ListBadge setOauthToken(String oauthToken) {
        return (ListBadge) super.setOauthToken(oauthToken);
      }

      @Override
      public ListBadge setPrettyPrint(Boolean prettyPrint) {
        return (ListBadge) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ListBadge setQuotaUser(String quotaUser) {
        return (ListBadge) super.setQuotaUser(quotaUser);
      }

      @Override
      public ListBadge setUserIp(String userIp) {
        return (ListBadge) super.setUserIp(userIp);
      }

      @Override
      public ListBadge set(String parameterName, Object value) {
        return (ListBadge) super.set(parameterName, value);
      }
    }

    public class ListDevice extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosDeviceVOList> {

      private static final String REST_PATH = "devices";

      /**
       * Create a request for the method "user.listDevice".
       */
      protected ListDevice() {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosDeviceVOList.class);
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public ListDevice setAlt(String alt) {
        return (ListDevice) super.setAlt(alt);
      }

      @Override
      public ListDevice setFields(String fields) {
        return (ListDevice) super.setFields(fields);
      }

      @Override
      public ListDevice setKey(String key) {
        return (ListDevice) super.setKey(key);
      }

      @Override
      public ListDevice setOauthToken(String oauthToken) {
        return (ListDevice) super.setOauthToken(oauthToken);
      }

      @Override
      public ListDevice setPrettyPrint(Boolean prettyPrint) {
        return (ListDevice) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ListDevice setQuotaUser(String quotaUser) {
        return (ListDevice) super.setQuotaUser(quotaUser);
      }

      @Override
      public ListDevice setUserIp(String userIp) {
        return (ListDevice) super.setUserIp(userIp);
      }

      @Override
      public ListDevice set(String parameterName, Object value) {
        return (ListDevice) super.set(parameterName, value);
      }
    }

    public class ListFriend extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosUserVOList> {

      private static final String REST_PATH = "friends";

      /**
       * Create a request for the method "user.listFriend".
       */
      protected ListFriend() {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosUserVOList.class);
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public ListFriend setAlt(String alt) {
        return (ListFriend) super.setAlt(alt);
      }

      @Override
      public ListFriend setFields(String fields) {
        return (ListFriend) super.setFields(fields);
      }

      @Override
      public ListFriend setKey(String key) {
        return (ListFriend) super.setKey(key);
      }

      @Override
      public ListFriend setOauthToken(String oauthToken) {
        return (ListFriend) super.setOauthToken(oauthToken);
      }

      @Override
      public ListFriend setPrettyPrint(Boolean prettyPrint) {
        return (ListFriend) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ListFriend setQuotaUser(String quotaUser) {
        return (ListFriend) super.setQuotaUser(quotaUser);
      }

      @Override
      public ListFriend setUserIp(String userIp) {
        return (ListFriend) super.setUserIp(userIp);
      }

      @Override
      public ListFriend set(String parameterName, Object value) {
        return (ListFriend) super.set(parameterName, value);
      }
    }

    public class ListInvite extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosInviteVOList> {

      private static final String REST_PATH = "invites";

      /**
       * Create a request for the method "user.listInvite".
       */
      protected ListInvite() {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosInviteVOList.class);
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public ListInvite setAlt(String alt) {
        return (ListInvite) super.setAlt(alt);
      }

      @Override
      public ListInvite setFields(String fields) {
        return (ListInvite) super.setFields(fields);
      }

      @Override
      public ListInvite setKey(String key) {
        return (ListInvite) super.setKey(key);
      }

      @Override
      public ListInvite setOauthToken(String oauthToken) {
        return (ListInvite) super.setOauthToken(oauthToken);
      }

      @Override
      public ListInvite setPrettyPrint(Boolean prettyPrint) {
        return (ListInvite) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ListInvite setQuotaUser(String quotaUser) {
        return (ListInvite) super.setQuotaUser(quotaUser);
      }

      @Override
      public ListInvite setUserIp(String userIp) {
        return (ListInvite) super.setUserIp(userIp);
      }

      @Override
      public ListInvite set(String parameterName, Object value) {
        return (ListInvite) super.set(parameterName, value);
      }
    }

    public class ListMyNewsFeed extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosNewsFeedVOList> {

      private static final String REST_PATH = "me/newsfeeds";

      /**
       * Create a request for the method "user.listMyNewsFeed".
       */
      protected ListMyNewsFeed() {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosNewsFeedVOList.class);
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public ListMyNewsFeed setAlt(String alt) {
        return (ListMyNewsFeed) super.setAlt(alt);
      }

      @Override
      public ListMyNewsFeed setFields(String fields) {
        return (ListMyNewsFeed) super.setFields(fields);
      }

      @Override
      public ListMyNewsFeed setKey(String key) {
        return (ListMyNewsFeed) super.setKey(key);
      }

      @Override
      public ListMyNewsFeed setOauthToken(String oauthToken) {
        return (ListMyNewsFeed) super.setOauthToken(oauthToken);
      }

      @Override
      public ListMyNewsFeed setPrettyPrint(Boolean prettyPrint) {
        return (ListMyNewsFeed) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ListMyNewsFeed setQuotaUser(String quotaUser) {
        return (ListMyNewsFeed) super.setQuotaUser(quotaUser);
      }

      @Override
      public ListMyNewsFeed setUserIp(String userIp) {
        return (ListMyNewsFeed) super.setUserIp(userIp);
      }

      @Override
      public ListMyNewsFeed set(String parameterName, Object value) {
        return (ListMyNewsFeed) super.set(parameterName, value);
      }
    }

    public class ListSomeoneNewsFeed extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosNewsFeedVOList> {

      /**
       * The same feed path as listAllNewsFeed, with one more segment for the id.
       */
      private static final String REST_PATH = "newsfeeds/all/{id}";

      /**
       * Create a request for the method "user.listSomeoneNewsFeed".
       *
       * @param id
       */
      protected ListSomeoneNewsFeed(String id) {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosNewsFeedVOList.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public ListSomeoneNewsFeed setAlt(String alt) {
        return (ListSomeoneNewsFeed) super.setAlt(alt);
      }

      @Override
      public ListSomeoneNewsFeed setFields(String fields) {
        return (ListSomeoneNewsFeed) super.setFields(fields);
      }

      @Override
      public ListSomeoneNewsFeed setKey(String key) {
        return (ListSomeoneNewsFeed) super.setKey(key);
      }

      @Override
      public ListSomeoneNewsFeed setOauthToken(String oauthToken) {
        return (ListSomeoneNewsFeed) super.setOauthToken(oauthToken);
      }

      @Override
      public ListSomeoneNewsFeed setPrettyPrint(Boolean prettyPrint) {
        return (ListSomeoneNewsFeed) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ListSomeoneNewsFeed setQuotaUser(String quotaUser) {
        return (ListSomeoneNewsFeed) super.setQuotaUser(quotaUser);
      }

      @Override
      public ListSomeoneNewsFeed setUserIp(String userIp) {
        return (ListSomeoneNewsFeed) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public ListSomeoneNewsFeed setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public ListSomeoneNewsFeed set(String parameterName, Object value) {
        return (ListSomeoneNewsFeed) super.set(parameterName, value);
      }
    }

    public class ListUserFriend extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      /**
       * The path begins with the placeholder, so the id becomes the first segment after the
       * service path.
       */
      private static final String REST_PATH = "{id}/friends";

      /**
       * Create a request for the method "user.listUserFriend".
       *
       * @param id
       */
      protected ListUserFriend(String id) {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public ListUserFriend setAlt(String alt) {
        return (ListUserFriend) super.setAlt(alt);
      }

      @Override
      public ListUserFriend setFields(String fields) {
        return (ListUserFriend) super.setFields(fields);
      }

      @Override
      public ListUserFriend setKey(String key) {
        return (ListUserFriend) super.setKey(key);
      }

      @Override
      public ListUserFriend setOauthToken(String oauthToken) {
        return (ListUserFriend) super.setOauthToken(oauthToken);
      }

      @Override
      public ListUserFriend setPrettyPrint(Boolean prettyPrint) {
        return (ListUserFriend) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ListUserFriend setQuotaUser(String quotaUser) {
        return (ListUserFriend) super.setQuotaUser(quotaUser);
      }

      @Override
      public ListUserFriend setUserIp(String userIp) {
        return (ListUserFriend) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public ListUserFriend setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public ListUserFriend set(String parameterName, Object value) {
        return (ListUserFriend) super.set(parameterName, value);
      }
    }

    public class ModifyDevice extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosDeviceVO> {

      private static final String REST_PATH = "devices/{id}";

      /**
       * Create a request for the method "user.modifyDevice".
       *
       * @param id
       * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosDeviceVO}
       */
      protected ModifyDevice(String id, com.appspot.melvofen_prd.api.model.MelvofenVosDeviceVO content) {
        // The response is parsed back as the device type, not as a result object.
        super(Api.this, "PUT", REST_PATH, content, com.appspot.melvofen_prd.api.model.MelvofenVosDeviceVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public ModifyDevice setAlt(String alt) {
        return (ModifyDevice) super.setAlt(alt);
      }

      @Override
      public ModifyDevice setFields(String fields) {
        return (ModifyDevice) super.setFields(fields);
      }

      @Override
      public ModifyDevice setKey(String key) {
        return (ModifyDevice) super.setKey(key);
      }

      @Override
      public ModifyDevice setOauthToken(String oauthToken) {
        return (ModifyDevice) super.setOauthToken(oauthToken);
      }

      @Override
      public ModifyDevice setPrettyPrint(Boolean prettyPrint) {
        return (ModifyDevice) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ModifyDevice setQuotaUser(String quotaUser) {
        return (ModifyDevice) super.setQuotaUser(quotaUser);
      }

      @Override
      public ModifyDevice setUserIp(String userIp) {
        return (ModifyDevice) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public ModifyDevice setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public ModifyDevice set(String parameterName, Object value) {
        return (ModifyDevice) super.set(parameterName, value);
      }
    }

    public class ModifyProfile extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      private static final String REST_PATH = "profile";

      /**
       * Create a request for the method "user.modifyProfile".
       *
       * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosUserVO}
       */
      protected ModifyProfile(com.appspot.melvofen_prd.api.model.MelvofenVosUserVO content) {
        // No id is sent. The profile to change is implied by the caller.
        super(Api.this, "PUT", REST_PATH, content, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
      }

      @Override
      public ModifyProfile setAlt(String alt) {
        return (ModifyProfile) super.setAlt(alt);
      }

      @Override
      public ModifyProfile setFields(String fields) {
        return (ModifyProfile) super.setFields(fields);
      }

      @Override
      public ModifyProfile setKey(String key) {
        return (ModifyProfile) super.setKey(key);
      }

      @Override
      public ModifyProfile setOauthToken(String oauthToken) {
        return (ModifyProfile) super.setOauthToken(oauthToken);
      }

      @Override
      public ModifyProfile setPrettyPrint(Boolean prettyPrint) {
        return (ModifyProfile) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public ModifyProfile setQuotaUser(String quotaUser) {
        return (ModifyProfile) super.setQuotaUser(quotaUser);
      }

      @Override
      public ModifyProfile setUserIp(String userIp) {
        return (ModifyProfile) super.setUserIp(userIp);
      }

      @Override
      public ModifyProfile set(String parameterName, Object value) {
        return (ModifyProfile) super.set(parameterName, value);
      }
    }

    public class PushToMainDevice extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      /**
       * The id sits in the middle of a fixed path.
       */
      private static final String REST_PATH = "messages/devices/{id}/battery";

      /**
       * Create a request for the method "user.pushToMainDevice".
       *
       * @param id
       * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosMessageVO}
       */
      protected PushToMainDevice(String id, com.appspot.melvofen_prd.api.model.MelvofenVosMessageVO content) {
        super(Api.this, "POST", REST_PATH, content, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public PushToMainDevice setAlt(String alt) {
        return (PushToMainDevice) super.setAlt(alt);
      }

      @Override
      public PushToMainDevice setFields(String fields) {
        return (PushToMainDevice) super.setFields(fields);
      }

      @Override
      public PushToMainDevice setKey(String key) {
        return (PushToMainDevice) super.setKey(key);
      }

      @Override
      public PushToMainDevice setOauthToken(String oauthToken) {
        return (PushToMainDevice) super.setOauthToken(oauthToken);
      }

      @Override
      public PushToMainDevice setPrettyPrint(Boolean prettyPrint) {
        return (PushToMainDevice) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public PushToMainDevice setQuotaUser(String quotaUser) {
        return (PushToMainDevice) super.setQuotaUser(quotaUser);
      }

      @Override
      public PushToMainDevice setUserIp(String userIp) {
        return (PushToMainDevice) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public PushToMainDevice setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public PushToMainDevice set(String parameterName, Object value) {
        return (PushToMainDevice) super.set(parameterName, value);
      }
    }

    public class SearchUser extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosUserVOList> {

      private static final String REST_PATH = "users/search";

      /**
       * Create a request for the method "user.searchUser".
       */
      protected SearchUser() {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosUserVOList.class);
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public SearchUser setAlt(String alt) {
        return (SearchUser) super.setAlt(alt);
      }

      @Override
      public SearchUser setFields(String fields) {
        return (SearchUser) super.setFields(fields);
      }

      @Override
      public SearchUser setKey(String key) {
        return (SearchUser) super.setKey(key);
      }

      @Override
      public SearchUser setOauthToken(String oauthToken) {
        return (SearchUser) super.setOauthToken(oauthToken);
      }

      @Override
      public SearchUser setPrettyPrint(Boolean prettyPrint) {
        return (SearchUser) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public SearchUser setQuotaUser(String quotaUser) {
        return (SearchUser) super.setQuotaUser(quotaUser);
      }

      @Override
      public SearchUser setUserIp(String userIp) {
        return (SearchUser) super.setUserIp(userIp);
      }

      /**
       * The Java name nickName maps to the query key nick_name.
       */
      @com.google.api.client.util.Key("nick_name")
      private String nickName;

      public String getNickName() {
        return nickName;
      }

      public SearchUser setNickName(String nickName) {
        this.nickName = nickName;
        return this;
      }

      @Override
      public SearchUser set(String parameterName, Object value) {
        return (SearchUser) super.set(parameterName, value);
      }
    }

    public class SendFacebookInvite extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      /**
       * POST with no body. Only the id in the path is sent.
       */
      private static final String REST_PATH = "facebook/invites/{id}";

      /**
       * Create a request for the method "user.sendFacebookInvite".
       *
       * @param id
       */
      protected SendFacebookInvite(String id) {
        super(Api.this, "POST", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public SendFacebookInvite setAlt(String alt) {
        return (SendFacebookInvite) super.setAlt(alt);
      }

      @Override
      public SendFacebookInvite setFields(String fields) {
        return (SendFacebookInvite) super.setFields(fields);
      }

      @Override
      public SendFacebookInvite setKey(String key) {
        return (SendFacebookInvite) super.setKey(key);
      }

      @Override
      public SendFacebookInvite setOauthToken(String oauthToken) {
        return (SendFacebookInvite) super.setOauthToken(oauthToken);
      }

      @Override
      public SendFacebookInvite setPrettyPrint(Boolean prettyPrint) {
        return (SendFacebookInvite) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public SendFacebookInvite setQuotaUser(String quotaUser) {
        return (SendFacebookInvite) super.setQuotaUser(quotaUser);
      }

      @Override
      public SendFacebookInvite setUserIp(String userIp) {
        return (SendFacebookInvite) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public SendFacebookInvite setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public SendFacebookInvite set(String parameterName, Object value) {
        return (SendFacebookInvite) super.set(parameterName, value);
      }
    }

    public class SendInvite extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      private static final String REST_PATH = "invites/{id}";

      /**
       * Create a request for the method "user.sendInvite".
       *
       * @param id
       */
      protected SendInvite(String id) {
        super(Api.this, "POST", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public SendInvite setAlt(String alt) {
        return (SendInvite) super.setAlt(alt);
      }

      @Override
      public SendInvite setFields(String fields) {
        return (SendInvite) super.setFields(fields);
      }

      @Override
      public SendInvite setKey(String key) {
        return (SendInvite) super.setKey(key);
      }

      @Override
      public SendInvite setOauthToken(String oauthToken) {
        return (SendInvite) super.setOauthToken(oauthToken);
      }

      @Override
      public SendInvite setPrettyPrint(Boolean prettyPrint) {
        return (SendInvite) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public SendInvite setQuotaUser(String quotaUser) {
        return (SendInvite) super.setQuotaUser(quotaUser);
      }

      @Override
      public SendInvite setUserIp(String userIp) {
        return (SendInvite) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public SendInvite setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public SendInvite set(String parameterName, Object value) {
        return (SendInvite) super.set(parameterName, value);
      }
    }

    public class SendYo extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      private static final String REST_PATH = "message";

      /**
       * Create a request for the method "user.sendYo".
       */
      protected SendYo() {
        // GET with no body, so every value below travels in the query string.
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public SendYo setAlt(String alt) {
        return (SendYo) super.setAlt(alt);
      }

      @Override
      public SendYo setFields(String fields) {
        return (SendYo) super.setFields(fields);
      }

      @Override
      public SendYo setKey(String key) {
        return (SendYo) super.setKey(key);
      }

      @Override
      public SendYo setOauthToken(String oauthToken) {
        return (SendYo) super.setOauthToken(oauthToken);
      }

      @Override
      public SendYo setPrettyPrint(Boolean prettyPrint) {
        return (SendYo) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public SendYo setQuotaUser(String quotaUser) {
        return (SendYo) super.setQuotaUser(quotaUser);
      }

      @Override
      public SendYo setUserIp(String userIp) {
        return (SendYo) super.setUserIp(userIp);
      }

      /**
       * This is an Integer, so null leaves the parameter out entirely rather than sending 0.
       */
      @com.google.api.client.util.Key
      private Integer direction;

      public Integer getDirection() {
        return direction;
      }

      public SendYo setDirection(Integer direction) {
        this.direction = direction;
        return this;
      }

      /**
       * The dotted key is sent literally as the query parameter name "user.user_activate". It is
       * not nested.
       */
      @com.google.api.client.util.Key("user.user_activate")
      private Boolean userUserActivate;

      public Boolean getUserUserActivate() {
        return userUserActivate;
      }

      public SendYo setUserUserActivate(Boolean userUserActivate) {
        this.userUserActivate = userUserActivate;
        return this;
      }

      /**
       * Defaults to {@code true} when the value is unset.
       *
       * @see #getUserUserActivate()
       */
      public boolean isUserUserActivate() {
        // Both a Java null and the library's Data.NULL_BOOLEAN marker count as unset and yield
        // true. The marker is compared by identity.
        return userUserActivate == null || userUserActivate == com.google.api.client.util.Data.NULL_BOOLEAN ? true : userUserActivate;
      }

      @com.google.api.client.util.Key("user.nick_name")
      private String userNickName;

      public String getUserNickName() {
        return userNickName;
      }

      public SendYo setUserNickName(String userNickName) {
        this.userNickName = userNickName;
        return this;
      }

      @com.google.api.client.util.Key("user.is_block_user")
      private Boolean userIsBlockUser;

      public Boolean getUserIsBlockUser() {
        return userIsBlockUser;
      }

      public SendYo setUserIsBlockUser(Boolean userIsBlockUser) {
        this.userIsBlockUser = userIsBlockUser;
        return this;
      }

      @com.google.api.client.util.Key("user.profile_url")
      private String userProfileUrl;

      public String getUserProfileUrl() {
        return userProfileUrl;
      }

      public SendYo setUserProfileUrl(String userProfileUrl) {
        this.userProfileUrl = userProfileUrl;
        return this;
      }

      /**
       * Sent as the target_user_id query key when set.
       */
      @com.google.api.client.util.Key("target_user_id")
      private String targetUserId;

      public String getTargetUserId() {
        return targetUserId;
      }

      public SendYo setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
        return this;
      }

      @com.google.api.client.util.Key("user.user_id")
      private String userUserId;

      public String getUserUserId() {
        return userUserId;
      }

      public SendYo setUserUserId(String userUserId) {
        this.userUserId = userUserId;
        return this;
      }

      @com.google.api.client.util.Key
      private String message;

      public String getMessage() {
        return message;
      }

      public SendYo setMessage(String message) {
        this.message = message;
        return this;
      }

      @com.google.api.client.util.Key("message_id")
      private String messageId;

      public String getMessageId() {
        return messageId;
      }

      public SendYo setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
      }

      @com.google.api.client.util.Key("add_time")
      private String addTime;

      public String getAddTime() {
        return addTime;
      }

      public SendYo setAddTime(String addTime) {
        this.addTime = addTime;
        return this;
      }

      @Override
      public SendYo set(String parameterName, Object value) {
        return (SendYo) super.set(parameterName, value);
      }
    }

    public class SetMainDevice extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosDeviceVO> {

      /**
       * POST with no body marks the device. The updated device is returned.
       */
      private static final String REST_PATH = "devices/{id}/main";

      /**
       * Create a request for the method "user.setMainDevice".
       *
       * @param id
       */
      protected SetMainDevice(String id) {
        super(Api.this, "POST", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosDeviceVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public SetMainDevice setAlt(String alt) {
        return (SetMainDevice) super.setAlt(alt);
      }

      @Override
      public SetMainDevice setFields(String fields) {
        return (SetMainDevice) super.setFields(fields);
      }

      @Override
      public SetMainDevice setKey(String key) {
        return (SetMainDevice) super.setKey(key);
      }

      @Override
      public SetMainDevice setOauthToken(String oauthToken) {
        return (SetMainDevice) super.setOauthToken(oauthToken);
      }

      @Override
      public SetMainDevice setPrettyPrint(Boolean prettyPrint) {
        return (SetMainDevice) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public SetMainDevice setQuotaUser(String quotaUser) {
        return (SetMainDevice) super.setQuotaUser(quotaUser);
      }

      @Override
      public SetMainDevice setUserIp(String userIp) {
        return (SetMainDevice) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public SetMainDevice setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public SetMainDevice set(String parameterName, Object value) {
        return (SetMainDevice) super.set(parameterName, value);
      }
    }

    public class SetRecommendFriends extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      private static final String REST_PATH = "recommends";

      /**
       * Create a request for the method "user.setRecommendFriends".
       *
       * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosRecommendVOList}
       */
      protected SetRecommendFriends(com.appspot.melvofen_prd.api.model.MelvofenVosRecommendVOList content) {
        super(Api.this, "POST", REST_PATH, content, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
      }

      @Override
      public SetRecommendFriends setAlt(String alt) {
        return (SetRecommendFriends) super.setAlt(alt);
      }

      @Override
      public SetRecommendFriends setFields(String fields) {
        return (SetRecommendFriends) super.setFields(fields);
      }

      @Override
      public SetRecommendFriends setKey(String key) {
        return (SetRecommendFriends) super.setKey(key);
      }

      @Override
      public SetRecommendFriends setOauthToken(String oauthToken) {
        return (SetRecommendFriends) super.setOauthToken(oauthToken);
      }

      @Override
      public SetRecommendFriends setPrettyPrint(Boolean prettyPrint) {
        return (SetRecommendFriends) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public SetRecommendFriends setQuotaUser(String quotaUser) {
        return (SetRecommendFriends) super.setQuotaUser(quotaUser);
      }

      @Override
      public SetRecommendFriends setUserIp(String userIp) {
        return (SetRecommendFriends) super.setUserIp(userIp);
      }

      @Override
      public SetRecommendFriends set(String parameterName, Object value) {
        return (SetRecommendFriends) super.set(parameterName, value);
      }
    }

    public class SilenceInvite extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      /**
       * The placeholder is key_str, so the Key name on keyStr below must stay "key_str".
       */
      private static final String REST_PATH = "silence/{key_str}";

      /**
       * Create a request for the method "user.silenceInvite".
       *
       * @param keyStr
       */
      protected SilenceInvite(String keyStr) {
        super(Api.this, "POST", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
        // A null keyStr throws NullPointerException with this message when the request is built.
        this.keyStr = com.google.api.client.util.Preconditions.checkNotNull(keyStr, "Required parameter keyStr must be specified.");
      }

      @Override
      public SilenceInvite setAlt(String alt) {
        return (SilenceInvite) super.setAlt(alt);
      }

      @Override
      public SilenceInvite setFields(String fields) {
        return (SilenceInvite) super.setFields(fields);
      }

      @Override
      public SilenceInvite setKey(String key) {
        return (SilenceInvite) super.setKey(key);
      }

      @Override
      public SilenceInvite setOauthToken(String oauthToken) {
        return (SilenceInvite) super.setOauthToken(oauthToken);
      }

      @Override
      public SilenceInvite setPrettyPrint(Boolean prettyPrint) {
        return (SilenceInvite) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public SilenceInvite setQuotaUser(String quotaUser) {
        return (SilenceInvite) super.setQuotaUser(quotaUser);
      }

      @Override
      public SilenceInvite setUserIp(String userIp) {
        return (SilenceInvite) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key("key_str")
      private String keyStr;

      public String getKeyStr() {
        return keyStr;
      }

      public SilenceInvite setKeyStr(String keyStr) {
        this.keyStr = keyStr;
        return this;
      }

      @Override
      public SilenceInvite set(String parameterName, Object value) {
        return (SilenceInvite) super.set(parameterName, value);
      }
    }

    public class UpdateBattery extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      /**
       * This path is shared with getBattery. Here PUT sends the device content as the body.
       */
      private static final String REST_PATH = "battery/{id}";

      /**
       * Create a request for the method "user.updateBattery".
       *
       * @param id
       * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosDeviceVO}
       */
      protected UpdateBattery(String id, com.appspot.melvofen_prd.api.model.MelvofenVosDeviceVO content) {
        super(Api.this, "PUT", REST_PATH, content, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public UpdateBattery setAlt(String alt) {
        return (UpdateBattery) super.setAlt(alt);
      }

      @Override
      public UpdateBattery setFields(String fields) {
        return (UpdateBattery) super.setFields(fields);
      }

      @Override
      public UpdateBattery setKey(String key) {
        return (UpdateBattery) super.setKey(key);
      }

      @Override
      public UpdateBattery setOauthToken(String oauthToken) {
        return (UpdateBattery) super.setOauthToken(oauthToken);
      }

      @Override
      public UpdateBattery setPrettyPrint(Boolean prettyPrint) {
        return (UpdateBattery) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public UpdateBattery setQuotaUser(String quotaUser) {
        return (UpdateBattery) super.setQuotaUser(quotaUser);
      }

      @Override
      public UpdateBattery setUserIp(String userIp) {
        return (UpdateBattery) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public UpdateBattery setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public UpdateBattery set(String parameterName, Object value) {
        return (UpdateBattery) super.set(parameterName, value);
      }
    }

    public class UploadPhoneBook extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      /**
       * The whole phone book list is posted as one body.
       */
      private static final String REST_PATH = "phonebooks";

      /**
       * Create a request for the method "user.uploadPhoneBook".
       *
       * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosPhoneBookVOList}
       */
      protected UploadPhoneBook(com.appspot.melvofen_prd.api.model.MelvofenVosPhoneBookVOList content) {
        super(Api.this, "POST", REST_PATH, content, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
      }

      @Override
      public UploadPhoneBook setAlt(String alt) {
        return (UploadPhoneBook) super.setAlt(alt);
      }

      @Override
      public UploadPhoneBook setFields(String fields) {
        return (UploadPhoneBook) super.setFields(fields);
      }

      @Override
      public UploadPhoneBook setKey(String key) {
        return (UploadPhoneBook) super.setKey(key);
      }

      @Override
      public UploadPhoneBook setOauthToken(String oauthToken) {
        return (UploadPhoneBook) super.setOauthToken(oauthToken);
      }

      @Override
      public UploadPhoneBook setPrettyPrint(Boolean prettyPrint) {
        return (UploadPhoneBook) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public UploadPhoneBook setQuotaUser(String quotaUser) {
        return (UploadPhoneBook) super.setQuotaUser(quotaUser);
      }

      @Override
      public UploadPhoneBook setUserIp(String userIp) {
        return (UploadPhoneBook) super.setUserIp(userIp);
      }

      @Override
      public UploadPhoneBook set(String parameterName, Object value) {
        return (UploadPhoneBook) super.set(parameterName, value);
      }
    }

    public class UserContact extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      private static final String REST_PATH = "contact";

      /**
       * Create a request for the method "user.userContact".
       *
       * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosContactVO}
       */
      protected UserContact(com.appspot.melvofen_prd.api.model.MelvofenVosContactVO content) {
        super(Api.this, "POST", REST_PATH, content, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
      }

      @Override
      public UserContact setAlt(String alt) {
        return (UserContact) super.setAlt(alt);
      }

      @Override
      public UserContact setFields(String fields) {
        return (UserContact) super.setFields(fields);
      }

      @Override
      public UserContact setKey(String key) {
        return (UserContact) super.setKey(key);
      }

      @Override
      public UserContact setOauthToken(String oauthToken) {
        return (UserContact) super.setOauthToken(oauthToken);
      }

      @Override
      public UserContact setPrettyPrint(Boolean prettyPrint) {
        return (UserContact) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public UserContact setQuotaUser(String quotaUser) {
        return (UserContact) super.setQuotaUser(quotaUser);
      }

      @Override
      public UserContact setUserIp(String userIp) {
        return (UserContact) super.setUserIp(userIp);
      }

      @Override
      public UserContact set(String parameterName, Object value) {
        return (UserContact) super.set(parameterName, value);
      }
    }

    public class UserReport extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosResultVO> {

      private static final String REST_PATH = "report/user";

      /**
       * Create a request for the method "user.userReport".
       *
       * @param content the {@link com.appspot.melvofen_prd.api.model.MelvofenVosReportVO}
       */
      protected UserReport(com.appspot.melvofen_prd.api.model.MelvofenVosReportVO content) {
        super(Api.this, "POST", REST_PATH, content, com.appspot.melvofen_prd.api.model.MelvofenVosResultVO.class);
      }

      @Override
      public UserReport setAlt(String alt) {
        return (UserReport) super.setAlt(alt);
      }

      @Override
      public UserReport setFields(String fields) {
        return (UserReport) super.setFields(fields);
      }

      @Override
      public UserReport setKey(String key) {
        return (UserReport) super.setKey(key);
      }

      @Override
      public UserReport setOauthToken(String oauthToken) {
        return (UserReport) super.setOauthToken(oauthToken);
      }

      @Override
      public UserReport setPrettyPrint(Boolean prettyPrint) {
        return (UserReport) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public UserReport setQuotaUser(String quotaUser) {
        return (UserReport) super.setQuotaUser(quotaUser);
      }

      @Override
      public UserReport setUserIp(String userIp) {
        return (UserReport) super.setUserIp(userIp);
      }

      @Override
      public UserReport set(String parameterName, Object value) {
        return (UserReport) super.set(parameterName, value);
      }
    }

    public class VerifyBadge extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosBadgeVO> {

      /**
       * Two placeholders, filled from the badge_type and id keys in path order.
       */
      private static final String REST_PATH = "badge/{badge_type}/{id}";

      /**
       * Create a request for the method "user.verifyBadge".
       *
       * @param badgeType
       * @param id
       */
      protected VerifyBadge(String badgeType, String id) {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosBadgeVO.class);
        // badgeType is checked before id, so the first missing one is the one reported.
        this.badgeType = com.google.api.client.util.Preconditions.checkNotNull(badgeType, "Required parameter badgeType must be specified.");
        this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public VerifyBadge setAlt(String alt) {
        return (VerifyBadge) super.setAlt(alt);
      }

      @Override
      public VerifyBadge setFields(String fields) {
        return (VerifyBadge) super.setFields(fields);
      }

      @Override
      public VerifyBadge setKey(String key) {
        return (VerifyBadge) super.setKey(key);
      }

      @Override
      public VerifyBadge setOauthToken(String oauthToken) {
        return (VerifyBadge) super.setOauthToken(oauthToken);
      }

      @Override
      public VerifyBadge setPrettyPrint(Boolean prettyPrint) {
        return (VerifyBadge) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public VerifyBadge setQuotaUser(String quotaUser) {
        return (VerifyBadge) super.setQuotaUser(quotaUser);
      }

      @Override
      public VerifyBadge setUserIp(String userIp) {
        return (VerifyBadge) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key("badge_type")
      private String badgeType;

      public String getBadgeType() {
        return badgeType;
      }

      public VerifyBadge setBadgeType(String badgeType) {
        this.badgeType = badgeType;
        return this;
      }

      @com.google.api.client.util.Key
      private String id;

      public String getId() {
        return id;
      }

      public VerifyBadge setId(String id) {
        this.id = id;
        return this;
      }

      @Override
      public VerifyBadge set(String parameterName, Object value) {
        return (VerifyBadge) super.set(parameterName, value);
      }
    }

    public class VerifyBadgeCount extends ApiRequest<com.appspot.melvofen_prd.api.model.MelvofenVosVerifyVO> {

      /**
       * A fixed path that takes no parameters.
       */
      private static final String REST_PATH = "verify";

      /**
       * Create a request for the method "user.verifyBadgeCount".
       */
      protected VerifyBadgeCount() {
        super(Api.this, "GET", REST_PATH, null, com.appspot.melvofen_prd.api.model.MelvofenVosVerifyVO.class);
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public VerifyBadgeCount setAlt(String alt) {
        return (VerifyBadgeCount) super.setAlt(alt);
      }

      @Override
      public VerifyBadgeCount setFields(String fields) {
        return (VerifyBadgeCount) super.setFields(fields);
      }

      @Override
      public VerifyBadgeCount setKey(String key) {
        return (VerifyBadgeCount) super.setKey(key);
      }

      @Override
      public VerifyBadgeCount setOauthToken(String oauthToken) {
        return (VerifyBadgeCount) super.setOauthToken(oauthToken);
      }

      @Override
      public VerifyBadgeCount setPrettyPrint(Boolean prettyPrint) {
        return (VerifyBadgeCount) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public VerifyBadgeCount setQuotaUser(String quotaUser) {
        return (VerifyBadgeCount) super.setQuotaUser(quotaUser);
      }

      @Override
      public VerifyBadgeCount setUserIp(String userIp) {
        return (VerifyBadgeCount) super.setUserIp(userIp);
      }

      @Override
      public VerifyBadgeCount set(String parameterName, Object value) {
        return (VerifyBadgeCount) super.set(parameterName, value);
      }
    }

  }

  /**
   * Builder for {@link Api}.
   */
  public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport
     * @param jsonFactory JSON factory
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Builder(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
        com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      // This passes the default root URL and service path, which can be replaced with the setters
      // below before build. The final false turns off the legacy data wrapper, so responses are
      // parsed as plain JSON objects.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
    }

    /** Builds a new instance of {@link Api}. */
    @Override
    public Api build() {
      // Each build creates a new client from the builder's current settings.
      return new Api(this);
    }

    /**
     * The cast is safe because the superclass returns this. It keeps the Builder type for
     * chaining.
     */
    @Override
    public Builder setRootUrl(String rootUrl) {
      return (Builder) super.setRootUrl(rootUrl);
    }

    @Override
    public Builder setServicePath(String servicePath) {
      return (Builder) super.setServicePath(servicePath);
    }

    @Override
    public Builder setHttpRequestInitializer(com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      return (Builder) super.setHttpRequestInitializer(httpRequestInitializer);
    }

    @Override
    public Builder setApplicationName(String applicationName) {
      return (Builder) super.setApplicationName(applicationName);
    }

    @Override
    public Builder setSuppressPatternChecks(boolean suppressPatternChecks) {
      return (Builder) super.setSuppressPatternChecks(suppressPatternChecks);
    }

    @Override
    public Builder setSuppressRequiredParameterChecks(boolean suppressRequiredParameterChecks) {
      return (Builder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
    }

    @Override
    public Builder setSuppressAllChecks(boolean suppressAllChecks) {
      return (Builder) super.setSuppressAllChecks(suppressAllChecks);
    }

    /**
     * Set the {@link ApiRequestInitializer}.
     */
    public Builder setApiRequestInitializer(ApiRequestInitializer apiRequestInitializer) {
      // This is a typed shortcut that stores the initializer through the generic setter, so it
      // replaces any initializer set before.
      return (Builder) super.setGoogleClientRequestInitializer(apiRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        com.google.api.client.googleapis.services.GoogleClientRequestInitializer googleClientRequestInitializer) {
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }
}
