/*
 * Holds app-level data: a policy URL, a publisher name, a support email and the list of Urls
 * entries. RateFragment reads the support email to address feedback mail. Neither constructor sets
 * the three strings, so they stay null until their setters run.
 */
package minecraft.helloneighbor.map.niki.model;

import java.util.ArrayList;

public class Model {
    private String policy_url;
    private String pub_name;
    private String support_email;

    private ArrayList<Urls> urls;

    public ArrayList<Urls> getUrls() {
        return urls;
    }

    public void setUrls(ArrayList<Urls> urls) {
        this.urls = urls;
    }

    public Model(ArrayList<Urls> urls) {
        this.urls = urls;
    }

    public String getPolicy_url() {
        return policy_url;
    }

    public void setPolicy_url(String policy_url) {
        this.policy_url = policy_url;
    }

    public String getPub_name() {
        return pub_name;
    }

    public void setPub_name(String pub_name) {
        this.pub_name = pub_name;
    }

    public String getSupport_email() {
        return support_email;
    }

    public void setSupport_email(String support_email) {
        this.support_email = support_email;
    }

    public Model() {
    }

}
