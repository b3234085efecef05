/*
 * Value record for a method signature holding the return type, value parameters, type parameters
 * and errors, with field-by-field equality and a hash built from the same fields.
 */
package app.descriptor;

import app.hash.HashUtils;
import app.refiner.RefinedType;

import java.util.ArrayList;
import java.util.List;

public final class MethodSignatureData {
    public final RefinedType returnType;
    public final List valueParameters;
    public final ArrayList typeParameters;
    public final List errors;

    /**
     * No argument is checked for null, yet equals and hashCode call methods on every field, so all
     * four must be non-null.
     */
    public MethodSignatureData(RefinedType returnType, List valueParameters, ArrayList typeParameters, List errors) {
        this.returnType = returnType;
        this.valueParameters = valueParameters;
        this.typeParameters = typeParameters;
        this.errors = errors;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MethodSignatureData)) {
            return false;
        }
        MethodSignatureData other = (MethodSignatureData) obj;
        if (!this.returnType.equals(other.returnType)) {
            return false;
        }
        if (!this.valueParameters.equals(other.valueParameters)) {
            return false;
        }
        if (!this.typeParameters.equals(other.typeParameters)) {
            return false;
        }
        return this.errors.equals(other.errors);
    }

    @Override
    public final int hashCode() {
        // Multiplying by 961 (31 squared) weights the return type before the list is folded in;
        // for example, a return hash of 2 starts at 1922.
        int $this$hashCode$iv = this.returnType.hashCode() * 961;
        int $this$hashCode$iv2 = HashUtils.combineList($this$hashCode$iv, 31, this.valueParameters);
        int $this$hashCode$iv3 = $this$hashCode$iv2 + this.typeParameters.hashCode();
        // A constant false flag is mixed in here, matching the hasStableParameterNames=false that
        // toString reports.
        int $this$hashCode$iv4 = HashUtils.combineFlag($this$hashCode$iv3 * 31, 31, false);
        int $this$hashCode$iv5 = $this$hashCode$iv4 + this.errors.hashCode();
        return $this$hashCode$iv5;
    }

    @Override
    public final String toString() {
        RefinedType refinedType = this.returnType;
        // receiverType and hasStableParameterNames are printed as constants because the class
        // stores neither of them.
        return "MethodSignatureData(returnType=" + refinedType + ", receiverType=null, valueParameters=" + this.valueParameters + ", typeParameters=" + this.typeParameters + ", hasStableParameterNames=false, errors=" + this.errors + ')';
    }
}
