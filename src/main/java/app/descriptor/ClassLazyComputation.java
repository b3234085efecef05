/*
 * Deferred computation for one ClassDescriptor, where kind picks the result. Kind 0 checks for an
 * owner and yields null, kind 1 resolves the class's type parameters into a list, and any other
 * kind builds ClassTypes for the descriptor.
 */
package app.descriptor;

import app.collections.CollectionsKt;
import app.function.ClickAction;
import app.resolve.ResolverContext;
import app.resolve.TypeParameterResolver;
import app.symbols.TypeParameterData;
import app.tree.TreeUtils;
import app.types.ClassTypes;
import app.types.TypeParameter;

import java.util.ArrayList;
import java.util.Iterator;

public final class ClassLazyComputation implements ClickAction {
    public final ClassDescriptor classDescriptor;
    public final int kind;

    public ClassLazyComputation(ClassDescriptor descriptor, int kind) {
        this.kind = kind;
        this.classDescriptor = descriptor;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ClassDescriptor classDescriptor = this.classDescriptor;
                // Kind 0 returns null whether or not an owner exists. When an owner does exist,
                // the resolver is cast to ResolverContext, so any other resolver type throws
                // ClassCastException.
                if (TreeUtils.findOwner(classDescriptor) != null) {
                    ((ResolverContext) classDescriptor.context.resolver).javaClass.getClass();
                }
                return null;
            case 1:
                ClassDescriptor descriptor = this.classDescriptor;
                ArrayList list = descriptor.data.getTypeParameters();
                // The result list is presized from the source list through
                // CollectionsKt.mapToSize; an empty type parameter list yields an empty result.
                ArrayList arrayList = new ArrayList(CollectionsKt.mapToSize(list, 10));
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Object obj = iterator.next();
                    TypeParameterData typeParameterVMClass = (TypeParameterData) obj;
                    TypeParameter typeParameter = ((TypeParameterResolver) descriptor.typeResolution.typeParameterResolver).resolve(typeParameterVMClass);
                    // A parameter the resolver cannot map aborts the whole computation with an
                    // AssertionError that names the parameter and the class data, so no partial
                    // list is ever returned.
                    if (typeParameter == null) {
                        throw new AssertionError("Parameter " + typeParameterVMClass + " surely belongs to class " + descriptor.data + ", so it must be resolved");
                    }
                    arrayList.add(typeParameter);
                }
                return arrayList;
            default:
                ClassDescriptor descriptor2 = this.classDescriptor;
                ClassTypes classTypes = ClassTypes.create(descriptor2);
                return classTypes;
        }
    }
}
