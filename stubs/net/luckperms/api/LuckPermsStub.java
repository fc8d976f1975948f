// Stand-in for LuckPerms: API proxies over the node keys in plugins/LuckPerms/users.yml.
package net.luckperms.api;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import net.luckperms.api.node.Node;
import net.luckperms.api.util.Tristate;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public record LuckPermsStub(String key) implements InvocationHandler {
    static File file;
    static Map<String, List<String>> users;

    public static void load(File plugins) {
        file = new File(plugins, "LuckPerms/users.yml");
        users = file.exists() ? FileConfiguration.read(file) : Map.of();
        LuckPermsProvider.register((LuckPerms) proxy(LuckPerms.class, null));
    }

    static Object proxy(Class<?> type, String key) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new LuckPermsStub(key));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "getUser":
                if (!users.containsKey(args[0].toString())) return null;
            case "forKey":
                return proxy(method.getReturnType(), args[0].toString());
            case "getKey":
                return key;
            case "contains":
                return Tristate.of(users.get(key).contains(((Node) args[0]).getKey()));
            // Gives null where LuckPerms returns a DataMutateResult, and a node already held is
            // appended again instead of being refused.
            case "add":
                users.get(key).add(((Node) args[0]).getKey());
                return null;
            case "remove":
                users.get(key).remove(((Node) args[0]).getKey());
                return null;
            // Writes users.yml at once and gives null, where LuckPerms returns a
            // CompletableFuture.
            case "saveUser":
                FileConfiguration.write(file, new Yaml().dump(users));
                return null;
        }
        return method.getReturnType().isInterface() ? proxy(method.getReturnType(), key) : null;
    }
}
