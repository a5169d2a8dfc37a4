{"status":"OK"}
