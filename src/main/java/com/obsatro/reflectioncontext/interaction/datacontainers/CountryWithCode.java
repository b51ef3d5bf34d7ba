/*
 * Immutable pair of a country name and a country code with value equality over both fields. Either
 * field may be null: equality is delegated to EqualsUtils, and hashCode maps a null field to 0.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

public class CountryWithCode {
    public CountryWithCode(String name, String code) {
        this.mName = name;
        this.mCode = code;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also rejects a null argument, because null is never an instance of
        // any type.
        if (!(obj instanceof CountryWithCode)) {
            return false;
        }
        CountryWithCode other = (CountryWithCode) obj;
        if (!EqualsUtils.isEqual(this.mCode, other.mCode)) {
            return false;
        }
        if (!EqualsUtils.isEqual(this.mName, other.mName)) {
            return false;
        }
        return true;
    }

    public String getCode() {
        return this.mCode;
    }

    public String getName() {
        return this.mName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the code first and then the name, using the same two fields that equals compares,
        // so equal objects give equal hash codes.
        result = prime * result + ((this.mCode == null)
                ? 0
                : this.mCode.hashCode());
        result = prime * result + ((this.mName == null)
                ? 0
                : this.mName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "CountryWithCode [mName=" + this.mName + ", mCode=" + this.mCode + "]";
    }

    private final String mCode;
    private final String mName;
}
